/*
 * Mutable holder that DecodeTask hands to the controller; the constructor sets both public fields.
 */
package app.scan.result;

/**
 * A decoded code: its text, and whether it was a QR code (otherwise a barcode).
 */
public class ScanResult2 {
    public String text;
    public boolean isQrCode;

    public ScanResult2(String text, boolean isQrCode) {
        this.text = text;
        this.isQrCode = isQrCode;
    }
}
