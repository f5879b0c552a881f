/*
 * Lets the real PdfDocument run on the host. nativeCreateDocument hands back a nonzero handle so
 * the document counts as open. startPage gives each page a canvas over a new bitmap, recorded in
 * order. nativeWriteTo turns every bitmap recorded so far into a PDF file in one pass. Tests can
 * read bitmaps to see what was drawn, and pages must be started while the document is open.
 */
package standin.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stands in for the platform's native PDF writer, which the Robolectric host lacks: each page is drawn
 * into a bitmap (offset and clipped to its content rect) and written as one JPEG image page of a PDF.
 * Registered for every test in robolectric.properties.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    @RealObject PdfDocument real;
    public final List<Bitmap> bitmaps = new ArrayList<>();

    @Implementation
    protected long nativeCreateDocument() {
        return 1;
    }

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
        // The real close() zeroes this handle, so starting a page after close fails as it does on
        // a device.
        if ((long) ReflectionHelpers.getField(real, "mNativeDocument") == 0) throw new IllegalStateException("document is closed!");
        Bitmap bitmap = Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888);
        // White background, so areas left undrawn come out white in the JPEG, which keeps no
        // alpha.
        bitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(bitmap);
        Rect content = info.getContentRect();
        canvas.translate(content.left, content.top);
        // Translating first and clipping in the shifted coordinates puts the drawing origin at the
        // content rect's corner and cuts off anything drawn outside it.
        canvas.clipRect(0, 0, content.width(), content.height());
        bitmaps.add(bitmap);
        PdfDocument.Page page = ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, canvas), ClassParameter.from(PdfDocument.PageInfo.class, info));
        // The real class tracks the open page in mCurrentPage, which its finishPage and close
        // check.
        ReflectionHelpers.setField(real, "mCurrentPage", page);
        return page;
    }

    @Implementation
    protected void nativeWriteTo(long document, OutputStream out, byte[] chunk) throws IOException {
        List<byte[]> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        // Object numbers are 1 for the catalog and 2 for the page tree, then three per page i:
        // page 3+3i, content stream 4+3i, image 5+3i. Two pages give kids 3 0 R 6 0 R and images 5
        // and 8.
        for (int i = 0; i < bitmaps.size(); i++) kids.append(3 + 3 * i).append(" 0 R ");
        objects.add(bytes("<< /Type /Catalog /Pages 2 0 R >>"));
        objects.add(bytes("<< /Type /Pages /Count " + bitmaps.size() + " /Kids [" + kids + "] >>"));
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bitmap = bitmaps.get(i);
            int w = bitmap.getWidth(), h = bitmap.getHeight(), image = 5 + 3 * i;
            objects.add(bytes("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + w + " " + h + "] /Contents " + (4 + 3 * i)
                    + " 0 R /Resources << /XObject << /Im" + i + " " + image + " 0 R >> >> >>"));
            // The cm operator scales the unit image square up to the full w by h page.
            objects.add(stream("", bytes("q " + w + " 0 0 " + h + " 0 0 cm /Im" + i + " Do Q")));
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            objects.add(stream("/Type /XObject /Subtype /Image /Width " + w + " /Height " + h
                    + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /DCTDecode ", jpeg.toByteArray()));
        }
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        pdf.write(bytes("%PDF-1.4\n"));
        // Entry 0 is the required free entry; each later entry holds the offset where its object
        // header begins, taken from pdf.size() just before that header is written.
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.size(); i++) {
            // %010d plus the fixed tail makes each entry exactly 20 bytes, as the xref table
            // format requires.
            xref.append(String.format("%010d 00000 n \n", pdf.size()));
            pdf.write(bytes((i + 1) + " 0 obj\n"));
            pdf.write(objects.get(i));
            pdf.write(bytes("\nendobj\n"));
        }
        // startxref must give the byte offset of the xref keyword, which is where the table
        // begins.
        int start = pdf.size();
        pdf.write(bytes(xref + "trailer\n<< /Size " + (objects.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n"));
        pdf.writeTo(out);
    }

    private static byte[] stream(String dict, byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(bytes("<< " + dict + "/Length " + data.length + " >>\nstream\n"));
        out.write(data);
        out.write(bytes("\nendstream"));
        return out.toByteArray();
    }

    private static byte[] bytes(String s) {
        // ISO-8859-1 maps each char of these ASCII strings to one byte, so the lengths and offsets
        // match the bytes written.
        return s.getBytes(StandardCharsets.ISO_8859_1);
    }
}
