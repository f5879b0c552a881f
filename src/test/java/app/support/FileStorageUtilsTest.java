/*
 * Tests FileStorageUtils' export and save paths under Robolectric with native graphics, so text
 * views measure and draw real pixels. Async saves go through await, which polls a TestObserver
 * while draining the main looper. Each test clears storageRootPath first, so the app directory is
 * worked out from the current test's application. The text test checks cleaning and overwrite, the
 * PDF test checks page count, drawing and the written bytes, and the history test checks that
 * BitmapSaveOnSubscribe writes over an existing file.
 */
package app.support;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import app.config.AppConfig;
import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

import standin.android.ShadowPdfDocument;


@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileStorageUtilsTest {

    /**
     * Waits at most 200 rounds of 10 ms, about two seconds, idling the main looper each round so
     * results posted there can arrive. If nothing came, get(0) throws IndexOutOfBoundsException,
     * so a timeout fails the test instead of returning null.
     */
    private static String await(Observable<String> source) throws Exception {
        TestObserver<String> observer = source.test();
        for (int i = 0; i < 200 && observer.valueCount() == 0 && observer.errorCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        observer.assertNoErrors();
        return observer.values().get(0);
    }

    @Before
    public void setUp() {
        FileStorageUtils.storageRootPath = null; // cached by an earlier test's app
    }

    @Test
    public void textExportCleansTextIntoAppDirectory() throws Exception {
        // The expected content shows the cleaning: the four tabs vanish and the doubled newline
        // becomes one.
        String path = await(FileStorageUtils.saveDocumentAsync("a txt.txt", "one\t\t\t\ttwo\n\nthree", null));
        assertEquals(new File(FileStorageUtils.getAppDirectory(), "a txt.txt").getAbsolutePath(), path);
        assertEquals("onetwo\nthree", new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
        // a second export under the same name replaces the first
        await(FileStorageUtils.saveDocumentAsync("a txt.txt", "new", null));
        assertEquals("new", new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void pdfExportHasOneNumberedPagePerThirtyLines() throws Exception {
        TextView text = new TextView(AppConfig.appContext);
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i < 100; i++) lines.append('W');
        // With the 100-W first line this makes 65 source lines. At thirty lines a page, anything
        // from 61 to 90 laid-out lines gives the three pages asserted below.
        for (int i = 2; i <= 65; i++) lines.append("\nline ").append(i);
        text.setText(lines);
        text.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        text.layout(0, 0, 600, text.getMeasuredHeight());
        // Ensures the first line nearly fills the 600-pixel width, so the ink check below has
        // pixels past x 610 to find.
        assertTrue(text.getLayout().getLineRight(0) > 580);

        PdfDocument pdf = FileStorageUtils.printToPdf(text);
        List<PdfDocument.PageInfo> pages = pdf.getPages();
        assertEquals(3, pages.size());
        for (int i = 0; i < 3; i++) assertEquals(i + 1, pages.get(i).getPageNumber());
        // the first line, drawn from x 60, shows up to its right end
        Bitmap first = ((ShadowPdfDocument) Shadow.extract(pdf)).bitmaps.get(0);
        boolean inked = false;
        // Scans only the last stretch of the first line, from x 610 to its end past 640. Ink there
        // shows the line is drawn out to its right end and not cut short.
        for (int x = 610; x < 60 + text.getLayout().getLineRight(0); x++) {
            for (int y = 60; y < 60 + text.getLineHeight(); y++) inked |= first.getPixel(x, y) != Color.WHITE;
        }
        assertTrue(inked);
        String path = await(FileStorageUtils.saveDocumentAsync("a pdf.pdf", text.getText().toString(), pdf));
        // ISO-8859-1 maps each byte to one char, so the binary PDF survives the conversion for the
        // marker checks.
        String written = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(written.startsWith("%PDF") && written.contains("/Count 3"));
    }

    @Test
    public void historyFileReplacesAnOldImage() throws Exception {
        String path = FileStorageUtils.getHistoryFile("2020-01-01 10-00-0.jpg");
        assertEquals(new File(AppConfig.appContext.getFilesDir(), "history/2020-01-01 10-00-0.jpg").getAbsolutePath(), path);
        assertTrue(new File(path).createNewFile());
        // saving again under the same name deletes the old file first, so the new bitmap is written
        TestObserver<String> observer = Observable.create(new BitmapSaveOnSubscribe("2020-01-01 10-00-0.jpg",
                android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888))).test();
        // The value can be asserted straight after test() because no scheduler is applied and the
        // subscribe runs inside that call.
        observer.assertValue(path);
        assertTrue(new File(path).length() > 0);
    }
}
