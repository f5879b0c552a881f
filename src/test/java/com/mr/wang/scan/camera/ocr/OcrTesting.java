/*
 * textImage gives the OCR calls a real bitmap to send, and idleUntil lets their results reach
 * subscribers through the main looper; neither helper checks any results itself.
 */
package com.mr.wang.scan.camera.ocr;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Collections;
import java.util.concurrent.Callable;

/** Shared by the OCR tests: an image holding text as a QR code, and waiting for the stand-in's answer. */
public class OcrTesting {

    public static Bitmap textImage(String text) throws Exception {
        // The text is encoded as UTF-8 so non-ASCII lines are kept, and the requested 240 by 240
        // size sets the matrix dimensions.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        int w = matrix.getWidth(), h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Set modules become opaque black and all others opaque white, stored row by row
                // in the pixel array.
                pixels[y * w + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /** Runs the main looper until the condition holds (the request runs on an io thread). */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        // Gives up after 200 rounds of 25 ms, about 5 seconds, without failing, and the caller's
        // assertions then report the missing result. The final idle delivers anything posted
        // during the last sleep.
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
