/*
 * Process-wide mutable selection index held in a static field, starting at 0.
 */
package app.qrcode.ui;

public class ScanConstants {
    public static int selectedIndex = 0;
}
