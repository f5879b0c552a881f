/*
 * Checks the payload each input screen builds and the rules that enable its Next button, using
 * CreateQrTest's type and next helpers. payload reads the createCode extra from the intent Next
 * starts, so it throws a NullPointerException when Next is refused. The Wi-Fi payload is also
 * parsed back with ZXing's ResultParser to show that a scanner recovers names and keys containing
 * reserved characters.
 */
package com.mr.wang.scan.camera.qr;

import static com.mr.wang.scan.camera.qr.CreateQrTest.next;
import static com.mr.wang.scan.camera.qr.CreateQrTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.WifiParsedResult;
import com.mr.wang.scan.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InputRulesTest {

    static String payload(CreateCodeBaseActivity a) {
        return next(a).getStringExtra("createCode");
    }

    @Test
    public void linkGetsHttpsOnlyWithoutAScheme() {
        LinkActivity link = Robolectric.setupActivity(LinkActivity.class);
        String[][] cases = {{"example.com", "https://example.com"}, {"HTTP://a.b", "HTTP://a.b"},
                {"ftp://a.b/f", "ftp://a.b/f"}, {"//a.b", "https://a.b"}, {"/a.b", "https://a.b"},
                {"://a.b", "https://a.b"}, {"magnet:?xt=urn:btih:abc", "magnet:?xt=urn:btih:abc"}};
        for (String[] c : cases) {
            type(link, R.id.edit, c[0]);
            assertEquals(c[1], payload(link));
        }
    }

    @Test
    public void contactEmailAndWifiPayloads() {
        ContractActivity contact = Robolectric.setupActivity(ContractActivity.class);
        // Only name and phone are filled in; the vCard holds FN and TEL on CRLF lines, the type is
        // 11, and a separate contact extra joins name and phone with CRLF.
        type(contact, R.id.first_edit, "Ann Lee", R.id.two_edit, "13800001111");
        android.content.Intent out = next(contact);
        assertEquals("BEGIN:VCARD\r\nFN:Ann Lee\r\nTEL:13800001111\r\nEND:VCARD", out.getStringExtra("createCode"));
        assertEquals(11, out.getIntExtra("CodeType", -1));
        assertEquals("Ann Lee\r\n13800001111", out.getStringExtra("contact"));

        EmailActivity email = Robolectric.setupActivity(EmailActivity.class);
        type(email, R.id.first_edit, "a@b.com", R.id.two_edit, "hi");
        // An empty subject still appears as SUB: with nothing after it.
        assertEquals("MATMSG:TO:a@b.com;SUB:;BODY:hi;", payload(email));

        WifiActivity wifi = Robolectric.setupActivity(WifiActivity.class);
        type(wifi, R.id.first_edit, "home", R.id.three_edit, "pw1");
        // The default security type is WPA/WPA2.
        assertEquals("WIFI:S:home;P:pw1;T:WPA/WPA2;", payload(wifi));
        wifi.findViewById(R.id.select_arrwo).performClick();
        // The popup is read through a static accessor after the arrow opens it; item 1 selects
        // WEP.
        ListPopupWindow popup = WifiActivity.getPopupWindow(wifi);
        popup.performItemClick(1);
        assertEquals("WIFI:S:home;P:pw1;T:WEP;", payload(wifi));
        wifi.findViewById(R.id.select_arrwo).performClick();
        // Item 2 hides the password row after a delay, and the payload then carries an empty key
        // and an empty type even though pw1 was typed.
        WifiActivity.getPopupWindow(wifi).performItemClick(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, wifi.findViewById(R.id.pasw_layout).getVisibility());
        assertEquals("WIFI:S:home;P:;T:;", payload(wifi));

        // scanners read back names and keys with special characters, and a 63-character WPA key whole
        WifiActivity named = Robolectric.setupActivity(WifiActivity.class);
        // The key is five special characters plus 58 k's, 63 in all, the WPA passphrase maximum,
        // and it contains ;, : and a double quote; together with the comma in the name, this shows
        // the payload escapes reserved characters.
        String key = "p;w:\"" + new String(new char[58]).replace('\0', 'k');
        type(named, R.id.first_edit, "my,net", R.id.three_edit, key);
        WifiParsedResult parsed = (WifiParsedResult) ResultParser.parseResult(new Result(payload(named), null, null, BarcodeFormat.QR_CODE));
        assertEquals("my,net", parsed.getSsid());
        assertEquals(key, parsed.getPassword());
    }

    @Test
    public void limitsCountersAndNextEnabling() {
        TextActivity text = Robolectric.setupActivity(TextActivity.class);
        // 600 characters are cut to the 500 limit by the field itself.
        type(text, R.id.edit, new String(new char[600]).replace('\0', 'x'));
        assertEquals(500, ((EditText) text.findViewById(R.id.edit)).length());
        assertEquals("500/500", ((TextView) text.findViewById(R.id.first_indicator)).getText().toString());
        // Whitespace alone counts as empty: Next is dimmed, no intent starts and a toast is shown.
        type(text, R.id.edit, "   ");
        assertEquals(0.4f, text.findViewById(R.id.next).getAlpha(), 0.01);
        assertNull(next(text));
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        ContractActivity contact = Robolectric.setupActivity(ContractActivity.class);
        // A two-digit phone keeps Next dimmed; a longer number is cut to 16 digits and enables it.
        type(contact, R.id.first_edit, "Ann", R.id.two_edit, "12");
        assertEquals(0.4f, contact.findViewById(R.id.next).getAlpha(), 0.01);
        type(contact, R.id.two_edit, "123456789012345678");
        assertEquals(16, ((EditText) contact.findViewById(R.id.two_edit)).length());
        assertEquals(1f, contact.findViewById(R.id.next).getAlpha(), 0.01);

        EmailActivity email = Robolectric.setupActivity(EmailActivity.class);
        // A body without an address keeps Next dimmed, though the counter still tracks the body.
        type(email, R.id.two_edit, "body");
        assertEquals("4/500", ((TextView) email.findViewById(R.id.two_indicator)).getText().toString());
        assertEquals(0.4f, email.findViewById(R.id.next).getAlpha(), 0.01);

        WifiActivity wifi = Robolectric.setupActivity(WifiActivity.class);
        // A name alone is not enough under the default security; one key character enables Next.
        type(wifi, R.id.first_edit, "home");
        assertEquals(0.4f, wifi.findViewById(R.id.next).getAlpha(), 0.01);
        type(wifi, R.id.three_edit, "p");
        assertEquals(1f, wifi.findViewById(R.id.next).getAlpha(), 0.01);
    }
}
