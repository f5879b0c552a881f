/*
 * Runs one decode off the main thread with AsyncTask and reports to the ScanController in
 * onPostExecute. The constructor picks the mode: the frame one takes the shared zxing reader and
 * ZBar scanner and reads the preview resolution, the bitmap one leaves those null and decodes with
 * a fresh MultiFormatReader. For a frame, the rotation and the controller's crop rect are applied
 * once, and both decoders read the same rotated grey plane and crop.
 */
package app.scan.decode;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;

import app.scan.Resolution;
import app.scan.result.ScanResult2;

import camera.view.ScanController;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

/**
 * 解码任务. A preview frame is turned upright by the camera orientation and cut to the scan box; zxing
 * looks for a QR code there, then ZBar for a barcode, and only a find is delivered. A picked bitmap is
 * read whole for any code, and a miss is delivered as null.
 */
public class DecodeTask extends AsyncTask<Void, Void, ScanResult2> {
    public final ImageScanner scanner;
    public final MultiFormatReader reader;
    public final ScanController controller;
    /**
     * This task's own copy of the preview bytes; null in bitmap mode.
     */
    public final byte[] frame;
    public final Bitmap bitmap;
    /**
     * Preview size as delivered by the camera, before any rotation; null in bitmap mode.
     */
    public final Resolution size;

    public DecodeTask(ImageScanner scanner, MultiFormatReader reader, ScanController controller, byte[] frame) {
        this.scanner = scanner;
        this.reader = reader;
        this.controller = controller;
        // the camera refills the array with the next frame, and the controller may shut down meanwhile
        this.frame = frame.clone();
        this.bitmap = null;
        // Read on the constructing thread, not later in the background.
        this.size = controller.getCameraManager().configurator.getPreviewResolution();
    }

    public DecodeTask(Bitmap bitmap, ScanController controller) {
        this.scanner = null;
        this.reader = null;
        this.controller = controller;
        this.frame = null;
        this.bitmap = bitmap;
        this.size = null;
    }

    public void stop() {
        // The decode methods never check isCancelled, so a running decode finishes, but AsyncTask
        // then calls onCancelled instead of onPostExecute and the controller hears nothing.
        cancel(true);
    }

    @Override
    protected ScanResult2 doInBackground(Void... voids) {
        return bitmap != null ? decodeBitmap() : decodeFrame();
    }

    @Override
    protected void onPostExecute(ScanResult2 result) {
        if (result != null || bitmap != null) controller.onDecodeResult(result);
    }

    private ScanResult2 decodeBitmap() {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // One int per pixel, so a 1000 x 1000 picture takes 4 MB here.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
            // A new reader with no hints tries every format it supports; a miss throws, and the
            // catch turns it into null.
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))));
            // Any format can be found here, so isQrCode comes from the reported format.
            return new ScanResult2(result.getText(), result.getBarcodeFormat() == BarcodeFormat.QR_CODE);
        } catch (Exception e) {
            return null;
        }
    }

    private ScanResult2 decodeFrame() {
        int w = size.width, h = size.height;
        byte[] y = frame;
        // Turns are orientation / 90 mod 4: 90 gives one turn, 270 gives three, 0 gives none. Each
        // turn swaps w and h, so a 1920 x 1080 frame becomes 1080 x 1920 after one.
        for (int turns = (controller.getCameraOrientation() / 90) % 4; turns > 0; turns--) {
            y = rotate(y, w, h);
            int t = w; w = h; h = t;
        }
        // The controller's rect is copied, so intersect below does not change it; with no rect the
        // whole frame is read.
        Rect crop = controller.getQrCropRect() != null ? new Rect(controller.getQrCropRect()) : new Rect(0, 0, w, h);
        // intersect clips the crop to the frame in place and returns false when they do not
        // overlap, leaving nothing to read.
        if (!crop.intersect(0, 0, w, h)) return null;
        if (reader != null) {
            try {
                // decodeWithState keeps the reader's configured hints between calls; the source
                // reads only the first w * h bytes, the grey plane.
                Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                        y, w, h, crop.left, crop.top, crop.width(), crop.height(), false))));
                // Marked as a QR code without reading the result's format.
                return new ScanResult2(result.getText(), true);
            } catch (Exception e) {
                // Clears the reader's per-scan state after a miss, before ZBar tries the same
                // crop.
                reader.reset();
            }
        }
        if (scanner != null) {
            // Y800 is plain 8-bit grey, so the grey plane is passed as it is.
            Image image = new Image(w, h, "Y800");
            image.setData(y);
            image.setCrop(crop.left, crop.top, crop.width(), crop.height());
            // scanImage returns the number of symbols found; when several are found only the first
            // is reported.
            if (scanner.scanImage(image) > 0) {
                SymbolSet symbols = scanner.getResults();
                Symbol symbol = symbols.iterator().next();
                return new ScanResult2(symbol.getData(), symbol.getType() == Symbol.QRCODE);
            }
        }
        return null;
    }

    /** Turns the grey plane of a w x h frame a quarter clockwise. */
    private static byte[] rotate(byte[] src, int w, int h) {
        // Pixel (row, col) goes to row col, column h - 1 - row of an output h wide: in a 3 x 2
        // frame, pixel (0, 0) lands at index 0 * 2 + 1 = 1, the top-right.
        byte[] out = new byte[w * h];
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                out[col * h + (h - 1 - row)] = src[row * w + col];
            }
        }
        return out;
    }
}
