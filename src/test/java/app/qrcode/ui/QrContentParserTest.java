/*
 * Checks the type codes parseResultType assigns. Email is recognised in both the MATMSG and mailto
 * forms, contacts as vCard or MECARD, links and Wi-Fi settings each get their own code, and
 * anything else falls back to plain text.
 */
package app.qrcode.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QrContentParserTest {

    private final QrContentParser parser = QrContentParser.DefaultHolder.INSTANCE;

    @Test
    public void typesByContent() {
        assertEquals(10, parser.parseResultType("MATMSG:TO:a@b.com;SUB:;BODY:hi;;"));
        assertEquals(10, parser.parseResultType("mailto:a@b.com"));
        assertEquals(8, parser.parseResultType("https://example.com/a"));
        assertEquals(9, parser.parseResultType("WIFI:T:WPA;S:home;P:secret;;"));
        assertEquals(11, parser.parseResultType("BEGIN:VCARD\r\nFN:Ann\r\nEND:VCARD"));
        assertEquals(11, parser.parseResultType("MECARD:N:Ann;TEL:123;;"));
        assertEquals(7, parser.parseResultType("just some text"));
        assertEquals(7, parser.parseResultType(""));
    }
}
