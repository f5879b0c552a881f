/*
 * Extracts contact details from scanned vCard text, parsed with ez-vcard, or from MECARD text, cut
 * at semicolons. The details are stored in the public fields, assembled into a display text for
 * the result dialog, and added as labeled lines to recognized. openSearch then pre-fills the
 * system insert-or-edit contact screen from those fields. prepareText and searchSilently share the
 * parsing and differ only in the flag passed to the dialogs, and one must run before openSearch.
 * Fields start as empty strings and the parsers never clear them, so a second parse on one
 * instance keeps any value it does not overwrite.
 */
package app.scan.result;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.text.TextUtils;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.property.Address;
import ezvcard.property.Email;
import ezvcard.property.FormattedName;
import ezvcard.property.ListProperty;
import ezvcard.property.StructuredName;
import ezvcard.property.Telephone;
import ezvcard.property.Title;

import java.util.List;

/**
 * Fields hold display-ready text: phones carries Tel: or TelN: labels joined by CRLF, and
 * addresses built from a vCard end with a space.
 */
public class VCardResultHandler extends SearchAction {

	// 联系人姓名
	public String fullName = "";
	// 联系人号码
	public String phones = "";
	// 电子邮箱地址
	public String email = "";
	// 公司
	public String organization = "";
	// 第一个地址
	public String address = "";
	// 第二个地址
	public String secondAddress = "";
	/**
	 * Set only from the first TITLE of a vCard; the MECARD branch never assigns it.
	 */
	public String jobTitle = "";

	public VCardResultHandler(Activity activity, int type, String key,
			boolean finishWhenAdd) {
		super(activity, type, key, finishWhenAdd);
	}

	@Override
	public void openSearch() {
		// Each setType call replaces the previous type, so the intent ends up carrying the
		// RawContacts item type.
		Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
		intent.setType("vnd.android.cursor.dir/person");
		intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
		intent.setType(ContactsContract.RawContacts.CONTENT_ITEM_TYPE);

		// Only non-empty fields become Insert extras, so the editor leaves every other field
		// blank.
		if (!TextUtils.isEmpty(fullName))
			intent.putExtra(ContactsContract.Intents.Insert.NAME, fullName);
		if (!TextUtils.isEmpty(organization)) {
			intent.putExtra(ContactsContract.Intents.Insert.COMPANY,
					organization);
		}
		if (!TextUtils.isEmpty(phones)) {
			// Entries in phones are separated by "\r\n" (see prepareText) and lose their "TelN: "
			// labels, so each piece becomes its own phone extra. The editor takes at most three, and any fourth entry is
			// dropped.
			String[] phoneArray = phones.replaceAll("Tel\\d*: ", "").split("\r\n");
			if (phoneArray != null && phoneArray.length > 0) {

				// Worked case: Tel1: 123 CRLF Tel2: 456 becomes [123, 456], which fills PHONE and
				// SECONDARY_PHONE.
				if (!TextUtils.isEmpty(phoneArray[0])) {
					intent.putExtra(ContactsContract.Intents.Insert.PHONE,
							phoneArray[0]);
				}
				if (phoneArray.length > 1 && !TextUtils.isEmpty(phoneArray[1])) {
					intent.putExtra(
							ContactsContract.Intents.Insert.SECONDARY_PHONE,
							phoneArray[1]);
				}
				if (phoneArray.length > 2 && !TextUtils.isEmpty(phoneArray[2])) {
					intent.putExtra(
							ContactsContract.Intents.Insert.TERTIARY_PHONE,
							phoneArray[2]);
				}
			} else {
				if (!TextUtils.isEmpty(phones)) {
					intent.putExtra(ContactsContract.Intents.Insert.PHONE,
							phones);
				}
			}
		}
		// Both addresses are joined into one POSTAL value tagged as home; each already ends in a
		// space, so 'A St ' and 'B Rd ' give 'A St  B Rd '.
		StringBuffer addressBuffer = new StringBuffer();
		if (!TextUtils.isEmpty(address)) {
			addressBuffer.append(address).append(" ");
		}
		if (!TextUtils.isEmpty(secondAddress)) {
			addressBuffer.append(secondAddress);
		}
		if (!TextUtils.isEmpty(addressBuffer.toString())) {
			intent.putExtra(ContactsContract.Intents.Insert.POSTAL_TYPE,
					ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME);
			intent.putExtra(ContactsContract.Intents.Insert.POSTAL,
					addressBuffer.toString());

		}
		if (!TextUtils.isEmpty(email))
			intent.putExtra(ContactsContract.Intents.Insert.EMAIL, email);

		if (!TextUtils.isEmpty(jobTitle)) {
			intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, jobTitle);
		}
		// The editor starts only if the activity reference still resolves; otherwise the call does
		// nothing.
		if (activityRef.get() != null)
			activityRef.get().startActivity(intent);
	}

	@Override
	public void prepareText() {
		try {
			// Both markers must appear; text with only one falls through to the MECARD check and,
			// failing that too, keeps the fields as they were.
			if (keyword.contains("BEGIN:VCARD")
					&& keyword.contains("END:VCARD")) {
				VCard vcard = null;
				try {
					// Only the first card is used. An ExceptionInInitializerError from the library
					// leaves vcard null, which leads to the keyword dialog below, and other parse
					// exceptions reach the outer catch with the same result.
					vcard = Ezvcard.parse(keyword).first();
				} catch (ExceptionInInitializerError e) {
				}
				if (vcard != null) {

					List<FormattedName> formattedNames = vcard
							.getFormattedNames();
					List<StructuredName> structuredNames = vcard
							.getStructuredNames();
					List<Address> addresses = vcard.getAddresses();
					List<Email> emails = vcard.getEmails();
					List<Telephone> telephoneNumbers = vcard
							.getTelephoneNumbers();
					ListProperty<String> org = vcard.getOrganization();
					List<Title> titles = vcard.getTitles();
					// Each property takes only its first entry, except telephones, where every
					// number is kept.
					if (titles != null && titles.size() > 0) {
						Title title = titles.get(0);
						if (title != null)
							this.jobTitle = title.getValue();
					}
					// A formatted name wins; the structured name is consulted only when no
					// formatted name exists.
					if (formattedNames != null && formattedNames.size() > 0) {
						FormattedName formattedName = formattedNames.get(0);
						this.fullName = formattedName.getValue();
					} else if (structuredNames != null
							&& structuredNames.size() > 0) {
						StructuredName structuredName = structuredNames.get(0);
						if (structuredName != null) {
							String family = structuredName.getFamily();
							String given = structuredName.getGiven();
							// The plain concatenation is overwritten whenever family or given is
							// non-empty: family Zhang with an empty given yields 'Zhang ' with a
							// trailing space, and given Wei alone yields 'Wei'.
							fullName = family + " " + given;
							StringBuffer sbFullName = new StringBuffer();
							if (!TextUtils.isEmpty(family)) {
								sbFullName.append(family).append(" ");
							}
							if (!TextUtils.isEmpty(given)) {
								sbFullName.append(given);
							}
							if (!TextUtils.isEmpty(sbFullName.toString())) {
								fullName = (sbFullName.toString());
							}
						}
					}
					if (addresses != null && addresses.size() > 0) {
						Address ad = addresses.get(0);
						if (ad != null) {
							// Parts are joined in the order country, region, locality, PO box,
							// street, skipping empty ones, and a space is then appended; country
							// CN, locality Beijing and street Main St give 'CN Beijing Main St '.
							StringBuffer sbAdr = new StringBuffer();

							String temp = ad.getCountry();
							if (!TextUtils.isEmpty(temp)) {
								sbAdr.append(temp).append(" ");
							}
							temp = ad.getRegion();
							if (!TextUtils.isEmpty(temp)) {
								sbAdr.append(temp).append(" ");
							}
							temp = ad.getLocality();
							if (!TextUtils.isEmpty(temp)) {
								sbAdr.append(temp).append(" ");
							}
							temp = ad.getPoBox();
							if (!TextUtils.isEmpty(temp)) {
								sbAdr.append(temp).append(" ");
							}
							temp = ad.getStreetAddress();
							if (!TextUtils.isEmpty(temp)) {
								sbAdr.append(temp);
							}
							address = (sbAdr.append(" ").toString());
						}
						// At most two addresses are read; a third or later entry is ignored.
						if (addresses.size() > 1) {
							Address secondAd = addresses.get(1);
							if (secondAd != null) {
								StringBuffer sbAdr = new StringBuffer();

								String temp = secondAd.getCountry();
								if (!TextUtils.isEmpty(temp)) {
									sbAdr.append(temp).append(" ");
								}
								temp = secondAd.getRegion();
								if (!TextUtils.isEmpty(temp)) {
									sbAdr.append(temp).append(" ");
								}
								temp = secondAd.getLocality();
								if (!TextUtils.isEmpty(temp)) {
									sbAdr.append(temp).append(" ");
								}
								temp = secondAd.getPoBox();
								if (!TextUtils.isEmpty(temp)) {
									sbAdr.append(temp).append(" ");
								}
								temp = secondAd.getStreetAddress();
								if (!TextUtils.isEmpty(temp)) {
									sbAdr.append(temp);
								}
								secondAddress = sbAdr.append(" ").toString();
							}
						}
					}
					StringBuffer sbPhones = new StringBuffer();
					if (telephoneNumbers != null && telephoneNumbers.size() > 0) {
						for (int i = 0; i < telephoneNumbers.size(); i++) {
							Telephone phone = telephoneNumbers.get(i);
							if (phone != null
									&& !TextUtils.isEmpty(phone.getText())) {
								// With several numbers, each is labeled by its list position, so a
								// skipped null or blank entry leaves a gap in the numbering, and a
								// CRLF follows every position but the last. [123, 456] gives Tel1:
								// 123 CRLF Tel2: 456, while a lone number gives Tel: 123.
								// openSearch strips both label forms with its Tel-digits pattern.
								if (telephoneNumbers.size() > 1) {
									sbPhones.append(
											"Tel" + (i + 1) + ": "
													+ phone.getText()).append(
											(i < telephoneNumbers.size() - 1) ? "\r\n"
													: "");
								} else {
									sbPhones.append("Tel: " + phone.getText());
								}
							}
						}
					}
					this.phones = (sbPhones.toString());

					if (emails != null && emails.size() > 0) {
						Email email = emails.get(0);
						if (email != null)
							this.email = email.getValue();
					}
					// An organization whose value list is empty makes get(0) throw, which ends in
					// the outer catch and the keyword dialog.
					if (org != null) {
						List<String> orgs = org.getValues();
						if (orgs.get(0) != null) {
							this.organization = orgs.get(0);
						}
					}
				} else {
					// A card that parses to nothing shows the raw keyword and returns before any
					// display text is built.
					showKeywordDialog(true);
					return;
				}
			} else if (keyword.contains("MECARD:")) {
				if (keyword.indexOf("TEL:") != -1) {
					String temp = keyword.substring(keyword.indexOf("TEL:"));
					if (temp.indexOf(";") != -1) {
						this.phones = temp.substring(
								"TEL:".length(),
								temp.indexOf(";"));

						// The number gets the same Tel: label as a single vCard phone, so
						// openSearch strips it the same way.
						this.phones = (("Tel: " + phones));
					}
				}
				if (keyword.indexOf("EMAIL:") != -1) {
					String temp = keyword.substring(keyword.indexOf("EMAIL:"));
					if (temp.indexOf(";") != -1) {
						this.email = (temp.substring(
								"EMAIL:".length(),
								temp.indexOf(";")));
					}
				}
				if (keyword.indexOf("N:") != -1) {
					// indexOf finds the first N: anywhere in the text; for MECARD:N:Li
					// Lei;TEL:123;; it sits at 7, and the offset 2 skips the tag to give Li Lei.
					String temp = keyword.substring(keyword.indexOf("N:"));
					if (temp.indexOf(";") != -1) {
						this.fullName = (temp.substring(
								2,
								temp.indexOf(";")));
					}
				}
				if (keyword.indexOf("ORG:") != -1) {
					String temp = keyword.substring(keyword.indexOf("ORG:"));
					if (temp.indexOf(";") != -1) {
						this.organization = (temp.substring(
								"ORG:".length(),
								temp.indexOf(";")));
					}
				}
				if (keyword.indexOf("ADR:") != -1) {
					String temp = keyword.substring(keyword.indexOf("ADR:"));
					if (temp.indexOf(";") != -1) {
						this.address = temp.substring(
								"ADR:".length(),
								temp.indexOf(";"));
					}
				}

			}

			// sbAll holds bare values for the dialog body, one per CRLF line, while recognized
			// gets the same items with labels; phones already carry labels, so they go in
			// unchanged.
			StringBuffer sbAll = new StringBuffer();
			if (!TextUtils.isEmpty(phones)) {
				sbAll.append(phones).append("\r\n");
				recognized.append(phones).append("\r\n");//识别出的文本
			}
			if (!TextUtils.isEmpty(email)) {
				sbAll.append(email).append("\r\n");
				recognized.append("E-mail: " + email)
						.append("\r\n");//识别出的文本
			}
			if (!TextUtils.isEmpty(organization)) {
				sbAll.append(organization).append("\r\n");
				recognized.append("Co: " + organization)
						.append("\r\n");//识别出的文本
			}
			if (!TextUtils.isEmpty(jobTitle)) {
				sbAll.append(jobTitle).append("\r\n");
				recognized.append("Title: " + jobTitle)
						.append("\r\n");//识别出的文本
			}
			if (!TextUtils.isEmpty(address)) {
				sbAll.append(address).append("\r\n");
				// Address labels depend on whether both addresses exist: a single one is Add, and
				// two are Add1 and Add2.
				recognized.append(
						TextUtils.isEmpty(secondAddress) ? "Add: " + address
								: "Add1: " + address).append("\r\n");//识别出的文本
			}
			if (!TextUtils.isEmpty(secondAddress)) {
				sbAll.append(secondAddress);
				recognized.append(
						!TextUtils.isEmpty(address) ? "Add2: " + secondAddress
								: "Add: " + secondAddress).append("\r\n");//识别出的文本
			}

			String allText = sbAll.toString();
			// The result dialog needs a name or at least one detail; otherwise the raw keyword is
			// shown. The title reads Name: followed by the name, which may be empty.
			if (!TextUtils.isEmpty(fullName) || !TextUtils.isEmpty(allText)) {
				title = "Name: " + fullName;
				showResultDialog(fullName, allText, true);
			} else {
				showKeywordDialog(true);
			}
		} catch (Exception e) {
			// Any other failure, such as a null keyword, also falls back to the keyword dialog.
			showKeywordDialog(true);
		}
	}

	@Override
	public void searchSilently(boolean flag) {
		// Parses exactly as prepareText does, but forwards the caller's flag to every dialog call
		// instead of true.
		try {
			if (keyword.contains("BEGIN:VCARD")
					&& keyword.contains("END:VCARD")) {
				VCard vcard = null;
				try {
					// first() gives null when no card can be read, and the null check below turns
					// that into the keyword dialog.
					vcard = Ezvcard.parse(keyword).first();
				} catch (ExceptionInInitializerError e) {
				}
				if (vcard != null) {

					List<FormattedName> formattedNames = vcard
							.getFormattedNames();
					List<StructuredName> structuredNames = vcard
							.getStructuredNames();
					List<Address> addresses = vcard.getAddresses();
					List<Email> emails = vcard.getEmails();
					List<Telephone> telephoneNumbers = vcard
							.getTelephoneNumbers();
					ListProperty<String> org = vcard.getOrganization();
					List<Title> titles = vcard.getTitles();
					if (titles != null && titles.size() > 0) {
						Title title = titles.get(0);
						if (title != null)
							this.jobTitle = title.getValue();
					}
					if (formattedNames != null && formattedNames.size() > 0) {
						FormattedName formattedName = formattedNames.get(0);
						this.fullName = formattedName.getValue();
					} else if (structuredNames != null
							&& structuredNames.size() > 0) {
						StructuredName structuredName = structuredNames.get(0);
						if (structuredName != null) {
							String family = structuredName.getFamily();
							String given = structuredName.getGiven();
							// Example: family Li and given Lei give 'Li Lei', both from the
							// concatenation and from the joined parts.
							fullName = family + " " + given;
							StringBuffer sbFullName = new StringBuffer();
							if (!TextUtils.isEmpty(family)) {
								sbFullName.append(family).append(" ");
							}
							if (!TextUtils.isEmpty(given)) {
								sbFullName.append(given);
							}
							if (!TextUtils.isEmpty(sbFullName.toString())) {
								fullName = (sbFullName.toString());
							}
						}
					}
					if (addresses != null && addresses.size() > 0) {
						Address ad = addresses.get(0);
						if (ad != null) {
							StringBuffer sbAdr = new StringBuffer();

							String temp = ad.getCountry();
							if (!TextUtils.isEmpty(temp)) {
								sbAdr.append(temp).append(" ");
							}
							temp = ad.getRegion();
							if (!TextUtils.isEmpty(temp)) {
								sbAdr.append(temp).append(" ");
							}
							temp = ad.getLocality();
							if (!TextUtils.isEmpty(temp)) {
								sbAdr.append(temp).append(" ");
							}
							temp = ad.getPoBox();
							if (!TextUtils.isEmpty(temp)) {
								sbAdr.append(temp).append(" ");
							}
							temp = ad.getStreetAddress();
							if (!TextUtils.isEmpty(temp)) {
								sbAdr.append(temp);
							}
							// The trailing space is added even when every part is empty, so
							// address becomes a single space and counts as non-empty text in the
							// display assembly.
							address = (sbAdr.append(" ").toString());
						}
						if (addresses.size() > 1) {
							Address secondAd = addresses.get(1);
							if (secondAd != null) {
								StringBuffer sbAdr = new StringBuffer();

								String temp = secondAd.getCountry();
								if (!TextUtils.isEmpty(temp)) {
									sbAdr.append(temp).append(" ");
								}
								temp = secondAd.getRegion();
								if (!TextUtils.isEmpty(temp)) {
									sbAdr.append(temp).append(" ");
								}
								temp = secondAd.getLocality();
								if (!TextUtils.isEmpty(temp)) {
									sbAdr.append(temp).append(" ");
								}
								temp = secondAd.getPoBox();
								if (!TextUtils.isEmpty(temp)) {
									sbAdr.append(temp).append(" ");
								}
								temp = secondAd.getStreetAddress();
								if (!TextUtils.isEmpty(temp)) {
									sbAdr.append(temp);
								}
								secondAddress = sbAdr.append(" ").toString();
							}
						}
					}
					StringBuffer sbPhones = new StringBuffer();
					if (telephoneNumbers != null && telephoneNumbers.size() > 0) {
						for (int i = 0; i < telephoneNumbers.size(); i++) {
							Telephone phone = telephoneNumbers.get(i);
							if (phone != null
									&& !TextUtils.isEmpty(phone.getText())) {
								// Example with three numbers 1, 2 and 3: Tel1: 1 CRLF Tel2: 2 CRLF
								// Tel3: 3, all of which openSearch passes to the editor.
								if (telephoneNumbers.size() > 1) {
									sbPhones.append(
											"Tel" + (i + 1) + ": "
													+ phone.getText()).append(
											(i < telephoneNumbers.size() - 1) ? "\r\n"
													: "");
								} else {
									sbPhones.append("Tel: " + phone.getText());
								}
							}
						}
					}
					this.phones = (sbPhones.toString());

					if (emails != null && emails.size() > 0) {
						Email email = emails.get(0);
						if (email != null)
							this.email = email.getValue();
					}
					if (org != null) {
						List<String> orgs = org.getValues();
						// Only the first organization value is used, and any further units are
						// dropped.
						if (orgs.get(0) != null) {
							this.organization = orgs.get(0);
						}
					}
				} else {
					showKeywordDialog(flag);
					return;
				}
			} else if (keyword.contains("MECARD:")) {
				if (keyword.indexOf("TEL:") != -1) {
					String temp = keyword.substring(keyword.indexOf("TEL:"));
					if (temp.indexOf(";") != -1) {
						// For text containing ;TEL:123; temp starts at TEL:, so the slice from 4
						// to the semicolon is 123, stored as Tel: 123.
						this.phones = temp.substring(
								"TEL:".length(),
								temp.indexOf(";"));

						this.phones = (("Tel: " + phones));
					}
				}
				if (keyword.indexOf("EMAIL:") != -1) {
					String temp = keyword.substring(keyword.indexOf("EMAIL:"));
					if (temp.indexOf(";") != -1) {
						this.email = (temp.substring(
								"EMAIL:".length(),
								temp.indexOf(";")));
					}
				}
				if (keyword.indexOf("N:") != -1) {
					String temp = keyword.substring(keyword.indexOf("N:"));
					if (temp.indexOf(";") != -1) {
						this.fullName = (temp.substring(
								2,
								temp.indexOf(";")));
					}
				}
				if (keyword.indexOf("ORG:") != -1) {
					String temp = keyword.substring(keyword.indexOf("ORG:"));
					if (temp.indexOf(";") != -1) {
						this.organization = (temp.substring(
								"ORG:".length(),
								temp.indexOf(";")));
					}
				}
				// ADR keeps its raw text, without the part ordering or trailing space used for
				// vCard addresses, and secondAddress is never set from MECARD.
				if (keyword.indexOf("ADR:") != -1) {
					String temp = keyword.substring(keyword.indexOf("ADR:"));
					if (temp.indexOf(";") != -1) {
						this.address = temp.substring(
								"ADR:".length(),
								temp.indexOf(";"));
					}
				}

			}

			// Display assembly matches prepareText; with MECARD input, jobTitle stays empty unless
			// an earlier vCard parse on this instance set it.
			StringBuffer sbAll = new StringBuffer();
			if (!TextUtils.isEmpty(phones)) {
				sbAll.append(phones).append("\r\n");
				recognized.append(phones).append("\r\n");//识别出的文本
			}
			if (!TextUtils.isEmpty(email)) {
				sbAll.append(email).append("\r\n");
				recognized.append("E-mail: " + email)
						.append("\r\n");//识别出的文本
			}
			if (!TextUtils.isEmpty(organization)) {
				sbAll.append(organization).append("\r\n");
				recognized.append("Co: " + organization)
						.append("\r\n");//识别出的文本
			}
			if (!TextUtils.isEmpty(jobTitle)) {
				sbAll.append(jobTitle).append("\r\n");
				recognized.append("Title: " + jobTitle)
						.append("\r\n");//识别出的文本
			}
			if (!TextUtils.isEmpty(address)) {
				sbAll.append(address).append("\r\n");
				recognized.append(
						TextUtils.isEmpty(secondAddress) ? "Add: " + address
								: "Add1: " + address).append("\r\n");//识别出的文本
			}
			if (!TextUtils.isEmpty(secondAddress)) {
				sbAll.append(secondAddress);
				recognized.append(
						!TextUtils.isEmpty(address) ? "Add2: " + secondAddress
								: "Add: " + secondAddress).append("\r\n");//识别出的文本
			}

			String allText = sbAll.toString();
			// The inverse of prepareText's test: the raw keyword dialog appears only when both the
			// name and the details are empty.
			if (TextUtils.isEmpty(fullName) && TextUtils.isEmpty(allText)) {
				showKeywordDialog(flag);
			} else {
				title = "Name: " + fullName;
				showResultDialog(fullName, allText, flag);
			}
		} catch (Exception e) {
			showKeywordDialog(flag);
		}
	}

	@Override
	public boolean hasTitle() {
		return true;
	}
}
