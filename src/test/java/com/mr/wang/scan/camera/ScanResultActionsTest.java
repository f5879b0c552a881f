/*
 * Robolectric tests that feed decoded codes to QrScanCameraActivity.onResult and check the result
 * dialog's type label, its content text and what each action button does. Each test calls scan
 * first, which idles the main looper and stores the newest dialog in the shared dialog field. The
 * text and click helpers then read from and tap that dialog, so a second scan in the same test
 * replaces the dialog they act on. Effects are checked through the clipboard, the next activity
 * start recorded by the application shadow, and the latest toast.
 */
package com.mr.wang.scan.camera;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.provider.ContactsContract;
import android.widget.TextView;

import app.scan.result.ScanResult2;

import com.mr.wang.scan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScanResultActionsTest {
    /**
     * Built and taken through setup for each test instance, and JUnit creates a fresh instance for
     * every test method, so each test gets its own activity.
     */
    final QrScanCameraActivity activity = Robolectric.buildActivity(QrScanCameraActivity.class).setup().get();
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The dialog the helpers act on; it is null until scan runs, so text and click must follow a
     * scan.
     */
    Dialog dialog;

    /**
     * Delivers the result and drains queued main-thread work so the dialog gets shown. It then
     * asserts that the newest dialog is visible before the helpers use it. The boolean is passed
     * to the ScanResult2 constructor unchanged.
     */
    void scan(String text, boolean qr) {
        activity.onResult(new ScanResult2(text, qr));
        shadowOf(getMainLooper()).idle();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }

    /**
     * Casts to TextView, so the id must name a text view inside the current dialog.
     */
    String text(int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Idles after the tap so any work the button posts to the main looper has run before the
     * checks.
     */
    void click(int id) {
        dialog.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Reads the first item of the primary clip; a null primary clip makes this throw, so a copy
     * that never happened fails the test.
     */
    String clipboard() {
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * Removes and returns the earliest activity start the application shadow recorded, so each
     * call consumes one intent; it returns null when none are left.
     */
    Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** The share sheet's text, without the app name the share adds. */
    String shared() {
        // Sharing is expected to go through a chooser that wraps the actual send intent.
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // Cuts at the last CRLF followed by the opening bracket, so the content is returned
        // without the suffix. If the marker is absent, lastIndexOf gives -1 and substring throws.
        return text.substring(0, text.lastIndexOf("\r\n【"));
    }

    @Test
    public void textAndLinkActions() {
        // Plain text with characters that need URL escaping; the expected search URL shows a space
        // as %20, & as %26 and # as %23.
        scan("Tom & Jerry #1 at 7pm", true);
        assertEquals("文本", text(R.id.type_tv));
        click(R.id.first_name);
        assertEquals("Tom & Jerry #1 at 7pm", clipboard());
        click(R.id.two_name);
        assertEquals("https://www.google.com/search?q=Tom%20%26%20Jerry%20%231%20at%207pm", started().getDataString());
        // With activity checking on, a start that no activity resolves fails instead of being
        // recorded, so the second tap reaches the app's no-browser toast.
        shadowOf(app).checkActivities(true);
        click(R.id.two_name);
        assertEquals("在您的手机上找不到浏览器", ShadowToast.getTextOfLatestToast());
        // Switched off again so the share below is recorded normally.
        shadowOf(app).checkActivities(false);
        click(R.id.three_name);
        assertEquals("Tom & Jerry #1 at 7pm", shared());

        // For a URL the first button opens it and the second copies it, the reverse of the
        // plain-text order.
        scan("https://example.com/a", true);
        assertEquals("网址", text(R.id.type_tv));
        click(R.id.first_name);
        Intent open = started();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://example.com/a", open.getDataString());
        click(R.id.two_name);
        assertEquals("https://example.com/a", clipboard());
        click(R.id.three_name);
        assertEquals("https://example.com/a", shared());
    }

    @Test
    public void wifiConnectsWithTheKeyAndTypeFromTheCode() throws Exception {
        // WIFI payload with type, SSID and key; the content shows name, type and key on
        // CRLF-separated lines, and two buttons copy the name line and the key separately.
        scan("WIFI:T:WPA;S:HomeNet;P:secret123;;", true);
        assertEquals("Name: HomeNet\r\nType: WPA\r\nsecret123", text(R.id.conent));
        click(R.id.two_name);
        assertEquals("Name: HomeNet", clipboard());
        click(R.id.three_name);
        assertEquals("secret123", clipboard());
        click(R.id.four_name);
        assertEquals("Name: HomeNet\r\nType: WPA\r\nsecret123", shared());

        // The added configuration is read back; SSID and WPA key are stored in quotes, as
        // WifiConfiguration expects for ASCII values.
        WifiConfiguration network = connect();
        assertEquals("\"HomeNet\"", network.SSID);
        assertEquals("\"secret123\"", network.preSharedKey);
        assertTrue(network.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));

        // WEP keys: hex digits as they are, anything else quoted
        scan("WIFI:T:WEP;S:Old;P:0123456789;;", true);
        // WEP is configured with key management NONE and the key in slot 0.
        network = connect();
        assertEquals("0123456789", network.wepKeys[0]);
        assertTrue(network.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
        // Five non-hex letters come back wrapped in quotes.
        scan("WIFI:T:WEP;S:Older;P:abcde;;", true);
        assertEquals("\"abcde\"", connect().wepKeys[0]);

        // Wi-Fi that stays off: the settings open after a wait
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Disabling Wi-Fi and making it unmodifiable keeps it off; connect's polling loop must
        // then cover the delay before the settings intent appears, and the network is still added.
        wifi.setWifiEnabled(false);
        shadowOf(wifi).setWifiModifiable(false);
        scan("WIFI:T:WPA;S:Off;P:secret123;;", true);
        assertEquals("\"Off\"", connect().SSID);
    }

    /** Taps "connect" and returns the network the app added once it opened the Wi-Fi settings. */
    WifiConfiguration connect() throws InterruptedException {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Counted before the tap so the new network can be found as the one appended at index
        // known.
        int known = wifi.getConfiguredNetworks().size();
        click(R.id.first_name);
        Intent settings = null;
        // Polls up to 1500 times at 10 ms, about 15 seconds, idling the looper each round because
        // the settings intent is started later, not during the tap. If nothing starts, settings
        // stays null and the next assertion throws.
        for (int i = 0; i < 1500 && settings == null; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
            settings = started();
        }
        assertEquals("android.settings.WIFI_SETTINGS", settings.getAction());
        // Exactly one network must be added per tap.
        assertEquals(known + 1, wifi.getConfiguredNetworks().size());
        return wifi.getConfiguredNetworks().get(known);
    }

    @Test
    public void mailActions() {
        // For a MATMSG payload, the first button sends a SENDTO intent with a mailto address plus
        // subject and body extras, and the third copies subject and body with labels.
        scan("MATMSG:TO:ann@example.com;SUB:Hi;BODY:See you;;", true);
        assertEquals("邮箱", text(R.id.type_tv));
        click(R.id.first_name);
        Intent mail = started();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:ann@example.com", mail.getDataString());
        assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("See you", mail.getStringExtra(Intent.EXTRA_TEXT));
        click(R.id.three_name);
        assertEquals("Title: Hi\r\nContent: See you", clipboard());

        // A bare mailto URI takes the same send path.
        scan("mailto:bob@example.com", true);
        click(R.id.first_name);
        assertEquals("mailto:bob@example.com", started().getDataString());
    }

    @Test
    public void contactsFromVCardAndMeCard() {
        // A vCard with two TEL lines: the first goes to PHONE and the second to SECONDARY_PHONE in
        // the insert-or-edit intent.
        scan("BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Ann Lee\r\nTEL:111\r\nTEL:222\r\nEMAIL:ann@example.com\r\nORG:Acme\r\nEND:VCARD", true);
        assertEquals("联系人", text(R.id.type_tv));
        click(R.id.first_name);
        Intent add = started();
        assertEquals(Intent.ACTION_INSERT_OR_EDIT, add.getAction());
        assertEquals("Ann Lee", add.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("111", add.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        assertEquals("222", add.getStringExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE));
        assertEquals("ann@example.com", add.getStringExtra(ContactsContract.Intents.Insert.EMAIL));
        assertEquals("Acme", add.getStringExtra(ContactsContract.Intents.Insert.COMPANY));

        // For the MECARD form, the copied and the shared text both use labelled CRLF lines.
        scan("MECARD:N:Bob;TEL:333;EMAIL:bob@example.com;;", true);
        click(R.id.two_name);
        assertEquals("Name: Bob\r\nTel: 333\r\nE-mail: bob@example.com", clipboard());
        click(R.id.three_name);
        assertEquals("Name: Bob\r\nTel: 333\r\nE-mail: bob@example.com", shared());
    }

    @Test
    public void productBarcodeSearches() {
        // The qr flag is false here. For a 13-digit product code the first button opens a shopping
        // search and the second a web search, both with the raw digits as the query, and the share
        // sends the bare number.
        scan("6901234567892", false);
        assertEquals("商品条码", text(R.id.type_tv));
        click(R.id.first_name);
        assertEquals("https://m.ebay.com/sch/i.html?_nkw=6901234567892", started().getDataString());
        click(R.id.two_name);
        assertEquals("https://www.google.com/search?q=6901234567892", started().getDataString());
        click(R.id.three_name);
        assertEquals("6901234567892", shared());
    }
}
