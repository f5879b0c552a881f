/*
 * Groups ZXing barcode formats into reusable sets: retail product codes, industrial linear codes,
 * their union as all one-dimensional formats, and QR alone.
 */
package app.scan.camera;

import com.google.zxing.BarcodeFormat;

import java.util.EnumSet;
import java.util.Set;

public class BarcodeFormats {
    public static final Set<BarcodeFormat> productFormats = EnumSet.of(
            BarcodeFormat.UPC_A,
            BarcodeFormat.EAN_13,
            BarcodeFormat.EAN_8,
            BarcodeFormat.RSS_14,
            BarcodeFormat.RSS_EXPANDED
    );
    public static final Set<BarcodeFormat> industrialFormats = EnumSet.of(
            BarcodeFormat.CODE_39,
            BarcodeFormat.CODE_93,
            BarcodeFormat.CODE_128,
            BarcodeFormat.ITF,
            BarcodeFormat.CODABAR
    );
    /**
     * copyOf builds a separate set, so adding the industrial formats below leaves productFormats
     * unchanged; static fields initialize in source order, so both source sets exist by this
     * point.
     */
    public static final Set<BarcodeFormat> oneDFormats =
            EnumSet.copyOf(productFormats);

    static {
        oneDFormats.addAll(industrialFormats);
    }

    public static final Set<BarcodeFormat> qrFormats =
            EnumSet.of(BarcodeFormat.QR_CODE);
}
