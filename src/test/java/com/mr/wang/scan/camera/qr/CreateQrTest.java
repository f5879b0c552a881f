/*
 * Robolectric tests with native graphics, so bitmaps hold real pixels, for the code-creation flow.
 * They cover the type list, the input screens' Next intent, CreateCodeActivity drawing a code, and
 * its save and share buttons. CreateCodeActivity works on ThreadHandlers.quickHandler and then on
 * the main thread, so idle drains that looper first and the main one second. decode reads the
 * bitmap shown in an ImageView back through ZXing, which proves the drawn code holds the exact
 * payload. type and next are also used by InputRulesTest.
 */
package com.mr.wang.scan.camera.qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mr.wang.scan.MainActivity;
import com.mr.wang.scan.R;
import com.mr.wang.scan.bean.HistoryBean;
import com.yanzhenjie.permission.PermissionActivity;

import app.support.FileStorageUtils;
import app.support.ThreadHandlers;

import java.io.File;
import java.time.Duration;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.Operator;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateQrTest {

    /**
     * The order matters: work that quickHandler posts to the main thread only runs if the main
     * looper is idled afterwards.
     */
    static void idle() {
        shadowOf(ThreadHandlers.quickHandler.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Requires the view to show a BitmapDrawable; TRY_HARDER helps when the code sits on a
     * composed background, and UTF-8 keeps non-ASCII payloads intact.
     */
    static String decode(ImageView view) throws Exception {
        Bitmap bmp = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] px = new int[w * h];
        bmp.getPixels(px, 0, w, 0, 0, w, h);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, true);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px))), hints).getText();
    }

    /** Types each text into the screen's field with that id. */
    static void type(Activity a, Object... idsAndTexts) {
        // Arguments alternate between id and text, so an odd count throws on the missing text.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) a.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    /** Taps Next and returns the intent it starts, or null. */
    static Intent next(Activity a) {
        a.findViewById(R.id.next).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Opens the code screen directly with the payload and type extras that the input screens send,
     * then idles so the code is drawn before any assertion.
     */
    static CreateCodeActivity codeScreen(String payload, int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateCodeActivity.class)
                .putExtra("createCode", payload).putExtra("CodeType", type);
        CreateCodeActivity a = Robolectric.buildActivity(CreateCodeActivity.class, intent).setup().get();
        idle();
        return a;
    }

    @Test
    public void typeListOpensEachScreenAndNextCarriesTheText() {
        CreateQrCodeActivity list = Robolectric.setupActivity(CreateQrCodeActivity.class);
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        // Five creation types, each tapped item opening its own input screen in this order.
        assertEquals(5, rv.getAdapter().getItemCount());
        Class<?>[] screens = {TextActivity.class, LinkActivity.class, ContractActivity.class, WifiActivity.class, EmailActivity.class};
        for (int i = 0; i < 5; i++) {
            rv.findViewHolderForAdapterPosition(i).itemView.performClick();
            assertEquals(screens[i].getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        }

        TextActivity text = Robolectric.setupActivity(TextActivity.class);
        // Next stays dimmed at alpha 0.4 while the field is empty and becomes fully opaque once it
        // has content.
        assertEquals(0.4f, text.findViewById(R.id.next).getAlpha(), 0.01);
        type(text, R.id.edit, " 你好 QR");
        assertEquals(1f, text.findViewById(R.id.next).getAlpha(), 0.01);
        // The counter includes spaces: six characters here, against a 500 limit.
        assertEquals("6/500", ((TextView) text.findViewById(R.id.first_indicator)).getText().toString());
        Intent out = next(text);
        assertEquals(CreateCodeActivity.class.getName(), out.getComponent().getClassName());
        // The text is passed on untrimmed, and TextActivity sends type 7.
        assertEquals(" 你好 QR", out.getStringExtra("createCode"));
        assertEquals(7, out.getIntExtra("CodeType", -1));
    }

    @Test
    public void codeScreenShowsContentAndDrawsCodeThatDecodesBack() throws Exception {
        // A Wi-Fi payload with type 9; the content view lists SSID, key and type on CRLF lines in
        // that order, not in the payload's order.
        String payload = "WIFI:S:家里;P:pw1;T:WEP;";
        CreateCodeActivity a = codeScreen(payload, 9);
        assertEquals("家里\r\npw1\r\nWEP", ((TextView) a.findViewById(R.id.content)).getText().toString());
        assertEquals("WiFi", ((TextView) a.findViewById(R.id.content_type)).getText().toString());
        ImageView code = a.findViewById(R.id.code_bg);
        assertEquals(payload, decode(code));

        RecyclerView backgrounds = a.findViewById(R.id.type_list);
        // Choosing the second background recomposes the image at the code_size_wite width, and the
        // code must still decode to the same payload.
        backgrounds.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        Bitmap composed = ((BitmapDrawable) code.getDrawable()).getBitmap();
        assertEquals(a.getResources().getDimensionPixelSize(R.dimen.code_size_wite), composed.getWidth());
        assertEquals(payload, decode(code));

        // A history entry of type 11, reopened through start, shows the contact label and its raw
        // content, and hides the complete button.
        HistoryBean bean = new HistoryBean();
        bean.setType(11);
        bean.setContent("BEGIN:VCARD\r\nFN:Ann\r\nTEL:123\r\nEND:VCARD");
        CreateCodeActivity.start(a, bean);
        CreateCodeActivity fromHistory = Robolectric.buildActivity(CreateCodeActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        idle();
        assertEquals("联系人", ((TextView) fromHistory.findViewById(R.id.content_type)).getText().toString());
        assertEquals(bean.getContent(), ((TextView) fromHistory.findViewById(R.id.content)).getText().toString());
        assertEquals(android.view.View.GONE, fromHistory.findViewById(R.id.complete).getVisibility());
        assertEquals(bean.getContent(), decode(fromHistory.findViewById(R.id.code_bg)));
    }

    @Test
    public void saveStoresImageAndHistoryThenReturnsHomeAndShareOpensTheSheet() {
        // Storage permissions are granted up front so saving runs without the permission screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        CreateCodeActivity a = codeScreen("https://example.com/a", 8);

        a.findViewById(R.id.complete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<HistoryBean> saved = Operator.findAll(HistoryBean.class);
        assertEquals(1, saved.size());
        // The entry is saved with folder type 0 and the payload's type, and its image file sits in
        // the app's history directory.
        assertEquals(0, saved.get(0).getFolderType());
        assertEquals(8, saved.get(0).getType());
        assertEquals("https://example.com/a", saved.get(0).getContent());
        File image = new File(saved.get(0).getImgUrl());
        assertTrue(image.exists());
        assertEquals(new File(a.getFilesDir(), "history"), image.getParentFile());
        TextView tip = ShadowDialog.getLatestDialog().findViewById(R.id.content);
        assertEquals("保存成功", tip.getText().toString());

        // About three seconds after the success dialog, the screen starts MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        FileStorageUtils.storageRootPath = null; // resolved once per process; this test has its own storage
        CreateCodeActivity b = codeScreen("share me", 7);
        b.findViewById(R.id.share).performClick();
        Intent chooser = null;
        // Polls in 20 ms steps, up to 2 seconds of looper time, because the chooser starts only
        // after the image has been written.
        for (int i = 0; i < 100 && chooser == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            chooser = shadowOf(b).getNextStartedActivity();
        }
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.mr.wang.scan.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("share.jpg"));
        // Reset again so later tests in the same process resolve their own storage root.
        FileStorageUtils.storageRootPath = null;
    }

    @Test
    public void deniedStoragePermissionLeavesSaveUsable() {
        // Without granted permissions, complete starts the permission bridge activity and marks
        // the screen as saving.
        CreateCodeActivity a = codeScreen("text", 7);
        a.findViewById(R.id.complete).performClick();
        Intent request = shadowOf(a).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), request.getComponent().getClassName());
        assertTrue(a.saving);
        PermissionActivity bridge = Robolectric.buildActivity(PermissionActivity.class, request).setup().get();
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Both permissions are answered with -1, the value of PackageManager.PERMISSION_DENIED.
        bridge.onRequestPermissionsResult(1, perms, new int[] {-1, -1});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Denial clears saving and stores nothing, so a second tap asks again instead of being
        // ignored.
        assertFalse(a.saving);
        assertTrue(Operator.findAll(HistoryBean.class).isEmpty());
        a.findViewById(R.id.complete).performClick();
        assertEquals(PermissionActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
