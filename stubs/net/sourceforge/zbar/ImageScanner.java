// Stand-in for ZBar's ImageScanner (net.sourceforge.zbar, whose jar needs an Android-only native
// library): it hands the picture to zxing's one-dimensional readers, limited to the symbol types that
// setConfig enabled.
package net.sourceforge.zbar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.MultiFormatOneDReader;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ImageScanner {
    /**
     * QRCODE has no entry, so QR codes are never read, unlike ZBar, which decodes them.
     */
    private static final Map<Integer, BarcodeFormat> FORMATS = new HashMap<>();

    static {
        FORMATS.put(Symbol.EAN8, BarcodeFormat.EAN_8);
        FORMATS.put(Symbol.UPCE, BarcodeFormat.UPC_E);
        FORMATS.put(Symbol.UPCA, BarcodeFormat.UPC_A);
        FORMATS.put(Symbol.EAN13, BarcodeFormat.EAN_13);
        FORMATS.put(Symbol.I25, BarcodeFormat.ITF);
        FORMATS.put(Symbol.DATABAR, BarcodeFormat.RSS_14);
        FORMATS.put(Symbol.CODABAR, BarcodeFormat.CODABAR);
        FORMATS.put(Symbol.CODE39, BarcodeFormat.CODE_39);
        FORMATS.put(Symbol.CODE93, BarcodeFormat.CODE_93);
        FORMATS.put(Symbol.CODE128, BarcodeFormat.CODE_128);
    }

    private final Set<BarcodeFormat> enabled = EnumSet.copyOf(FORMATS.values());
    private SymbolSet results = new SymbolSet();

    /** symbol 0 means every symbol type; only Config.ENABLE changes what is read. */
    public void setConfig(int symbol, int config, int value) {
        // Other settings, such as the densities, are ignored here; ZBar applies them.
        if (config != Config.ENABLE) return;
        Set<BarcodeFormat> formats = symbol == 0 ? EnumSet.copyOf(FORMATS.values())
                : FORMATS.containsKey(symbol) ? EnumSet.of(FORMATS.get(symbol)) : EnumSet.noneOf(BarcodeFormat.class);
        if (value != 0) enabled.addAll(formats);
        else enabled.removeAll(formats);
    }

    /** Returns the number of codes found; they are then in getResults(). */
    public int scanImage(Image image) {
        results = new SymbolSet();
        if (enabled.isEmpty() || image.data == null) return 0;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.copyOf(enabled));
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.data, image.width, image.height,
                    image.cropLeft, image.cropTop, image.cropWidth, image.cropHeight, false);
            // At most one code comes back per scan; ZBar reports every code it finds in the image.
            Result result = new MultiFormatOneDReader(hints).decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            for (Map.Entry<Integer, BarcodeFormat> e : FORMATS.entrySet()) {
                if (e.getValue() == result.getBarcodeFormat()) results.add(new Symbol(e.getKey(), result.getText()));
            }
        } catch (Exception e) {
            return 0;
        }
        return results.size();
    }

    public SymbolSet getResults() {
        return results;
    }

    public void destroy() {
        results = new SymbolSet();
    }
}
