/*
 * Turns scanned email text into recipient, subject and body fields, shows them in a result dialog,
 * and on openSearch opens a mail composer addressed to the recipient. The text is either MATMSG
 * with TO, SUB and BODY fields or a MailTO address. prepareText and searchSilently parse the same
 * way and differ only in the flag passed to the dialogs. One of them must run before openSearch,
 * which reads the parsed fields.
 */
package app.scan.result;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.config.AppConfig;

public class EmailResultHandler extends SearchAction {

	/**
	 * Stays empty when the text matched neither prefix or the MATMSG text had no semicolon, and
	 * openSearch then only shows a toast.
	 */
	public String recipient;// 邮件接收者地址

	public String subject;// 邮件主题

	public String body;// 邮件内容

	public EmailResultHandler(Activity activity, int type, String key,
			boolean finishWhenAdd) {
		super(activity, type, key, finishWhenAdd);
	}

	@Override
	public void openSearch() {
		if (!TextUtils.isEmpty(recipient)) {
			Intent intent = new Intent(Intent.ACTION_SENDTO);
			// The address goes into a mailto URI so ACTION_SENDTO is offered only to apps that
			// handle that scheme; subject and body are sent as extras and may be empty strings.
			intent.setData(Uri.parse(new StringBuilder().append("mailto:")
					.append(recipient).toString()));
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			intent.putExtra(Intent.EXTRA_TEXT, body);
			if (activityRef.get() != null)
				activityRef.get().startActivity(intent);
		} else {
			AppConfig.showToast("收件人信息为空!");
		}
	}

	@Override
	public void prepareText() {
		// Fields are reset first, so a keyword matching neither prefix yields empty values instead
		// of those from an earlier parse on this instance.
		recipient = "";
		body = "";
		subject = "";
		try {
			// The prefix test accepts only the all-upper or all-lower spelling, and the later
			// SUB:, BODY: and semicolon lookups are case-sensitive, so a lowercase sub: is not
			// found and the subject stays empty.
			if (keyword.startsWith("MATMSG:TO:")
					|| keyword.startsWith("MATMSG:TO:".toLowerCase())) {
				int subIdx = keyword.indexOf("SUB:");
				if (subIdx != -1) {
					String sub = keyword.substring(subIdx);
					int len = sub.indexOf(";");
					if (len != -1) {
						// sub begins with SUB:, so its first semicolon is at index 4 or later; for
						// SUB:Hi;BODY:Yo;; the slice 4..6 gives Hi.
						this.subject = sub.substring(4, len);
					}
				}
				int contentIdx = keyword.indexOf("BODY:");
				if (contentIdx != -1) {
					String content = keyword.substring(contentIdx);
					if (content.indexOf(";") != -1) {
						this.body = content.substring("BODY:".length(),
								content.indexOf(";"));
					}
				}
				// The first semicolon of the whole keyword ends the TO value, and since the prefix
				// contains none, idx is at least 10; MATMSG:TO:abc; gives idx 13 and recipient
				// abc.
				int idx = keyword.indexOf(";");
				if (idx != -1) {
					/**
					 * MATMSG format: MATMSG:TO:user@mail.example;SUB:Test;BODY:Sample body;;
					 */

					this.recipient = (keyword.substring("MATMSG:TO:".length(),
							idx));
				}
			} else if (keyword.startsWith("MailTO:")
					|| keyword.startsWith("MailTO:".toLowerCase())) {
				/**
				 *  MailTO:user@mail.example
				 */
				this.recipient = (keyword.substring("MailTO:".length()));
			}

			// sbAll becomes the dialog body (subject line, then body), while recognized is
			// appended to with labeled lines and is not reset here.
			StringBuffer sbAll = new StringBuffer();

			if (!TextUtils.isEmpty(subject)) {
				sbAll.append(subject).append("\r\n");
				recognized.append("Title: " + subject)
						.append("\r\n");//识别出的文本
			}
			if (!TextUtils.isEmpty(body)) {
				sbAll.append(body);
				recognized.append("Content: " + body);//识别出的文本
			}
			title = ("Add: " + recipient);
			showResultDialog(recipient, sbAll.toString(), true);
		} catch (Exception e) {
			// Any exception, for example a null keyword failing startsWith, falls back to the raw
			// keyword dialog.
			showKeywordDialog(true);
		}
	}

	@Override
	public void searchSilently(boolean flag) {
		// Parses exactly as prepareText does, but forwards the caller's flag to whichever dialog
		// is shown instead of true.
		recipient = "";
		body = "";
		subject = "";
		try {
			if (keyword.startsWith("MATMSG:TO:")
					|| keyword.startsWith("MATMSG:TO:".toLowerCase())) {
				int subIdx = keyword.indexOf("SUB:");
				if (subIdx != -1) {
					String sub = keyword.substring(subIdx);
					int len = sub.indexOf(";");
					if (len != -1) {
						this.subject = sub.substring(4, len);
					}
				}
				int contentIdx = keyword.indexOf("BODY:");
				if (contentIdx != -1) {
					String content = keyword.substring(contentIdx);
					if (content.indexOf(";") != -1) {
						this.body = content.substring("BODY:".length(),
								content.indexOf(";"));
					}
				}
				int idx = keyword.indexOf(";");
				if (idx != -1) {
					this.recipient = (keyword.substring("MATMSG:TO:".length(),
							idx));
				}
			} else if (keyword.startsWith("MailTO:")
					|| keyword.startsWith("MailTO:".toLowerCase())) {
				this.recipient = (keyword.substring("MailTO:".length()));
			}

			StringBuffer sbAll = new StringBuffer();

			if (!TextUtils.isEmpty(subject)) {
				sbAll.append(subject).append("\r\n");
				recognized.append("Title: " + subject)
						.append("\r\n");//识别出的文本
			}
			if (!TextUtils.isEmpty(body)) {
				sbAll.append(body);
				recognized.append("Content: " + body);//识别出的文本
			}
			title = ("Add: " + recipient);
			showResultDialog(recipient, sbAll.toString(), flag);
		} catch (Exception e) {
			showKeywordDialog(flag);
		}
	}

	@Override
	public boolean hasTitle() {
		return true;
	}

}
