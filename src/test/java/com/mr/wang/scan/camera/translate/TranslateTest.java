/*
 * Drives the translate screens end to end under Robolectric against a local server that is started
 * fresh for each test and answers translate and OCR requests. The screens covered are the camera
 * screen, its crop screen, the language pickers and the result screen. Each test builds real
 * activities, clicks their views and then checks labels, flag resource ids, the clipboard, saved
 * preferences, LitePal history rows and the query parameters the server recorded. Replies arrive
 * asynchronously, so the helpers poll with idleUntil before reading views. setUp must run before
 * any activity is built, because it resets cached preferences and installs the credentials the
 * server accepts.
 */
package com.mr.wang.scan.camera.translate;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mr.wang.scan.R;
import com.mr.wang.scan.bean.HistoryBean;
import com.mr.wang.scan.camera.PictureCropActivity;
import com.mr.wang.scan.camera.ocr.OcrTesting;

import app.config.AppConfig;
import app.storage.PrefsHelper;
import app.translate.language.LanguageAdapter;
import app.translate.language.LanguageItem;
import app.translate.language.LanguageManager;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.Operator;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.baidu.BaiduServer;
import translate.core.SelectionState;

@RunWith(RobolectricTestRunner.class)
public class TranslateTest {
    /**
     * Path of the translation endpoint; server.received(PATH) lists its requests in the order they
     * arrived, so get(0) is the first translation a test triggered.
     */
    static final String PATH = "/api/trans/vip/translate";
    /**
     * Started anew in setUp and stopped in tearDown, so recorded requests never carry over from
     * one test to the next.
     */
    BaiduServer server;

    @Before
    public void setUp() throws Exception {
        server = BaiduServer.start();
        // PrefsHelper keeps the context and preferences it first saw for the whole JVM
        PrefsHelper.appContext = AppConfig.appContext;
        // Dropping the cached preference objects makes each test start with no saved languages;
        // cameraFlagsFollowPicks relies on this to see the default g_chn_eng flag.
        PrefsHelper.prefsCache.clear();
        // as MyApp sets them: the translate app id and secret (CipherCore hands back its key)
        AppConfig.selectionState = new SelectionState();
        // These must match the server's own constants for a signed request to be accepted;
        // errorsAreShown changes secretKey to get the Invalid Sign reply instead.
        AppConfig.selectionState.appId = BaiduServer.APP_ID;
        AppConfig.selectionState.secretKey = BaiduServer.APP_SECRET;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Polls done up to 200 times. Each round advances the main looper by 25 ms of virtual time and
     * also sleeps 25 ms of real time so background work can answer, about 5 s at most. It never
     * fails on timeout: the caller's next assertion does. The last idle() runs whatever the final
     * round posted.
     */
    static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        shadowOf(getMainLooper()).idle();
    }

    static TranslateResultActivity result(Intent intent) throws Exception {
        // setup() runs create, start and resume; the translation fills in later, so it waits until
        // both the result text and the target label are non-empty.
        TranslateResultActivity a = Robolectric.buildActivity(TranslateResultActivity.class, intent).setup().get();
        idleUntil(() -> !text(a, R.id.result).isEmpty() && !text(a, R.id.target_language).isEmpty());
        return a;
    }

    static Intent translate(String content, String target) {
        // Uses the same extras the crop screen sends, as pictureToTranslation checks, so a test
        // can open the result screen without going through the camera.
        return new Intent(AppConfig.appContext, TranslateResultActivity.class).putExtra("translate", content).putExtra("targetLanguage", target);
    }

    /** The picker that the activity started last. */
    static LanguageActivity picker(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each call needs a fresh click
        // that started a picker.
        return Robolectric.buildActivity(LanguageActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** The laid-out row of the language with this code. */
    static View row(LanguageActivity picker, String code) {
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        List<?> items = ((LanguageAdapter) list.getAdapter()).items;
        int position = 0;
        while (!((LanguageItem) items.get(position)).code.equals(code)) position++;
        list.scrollToPosition(position);
        // Scrolling only requests a layout; measuring and laying out at a fixed 480 by 800 binds
        // the row, so a view holder exists for the position instead of the lookup below giving
        // null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String clip() {
        // Reads the first item of the primary clip, so it throws if nothing has been copied yet.
        return ((ClipboardManager) AppConfig.appContext.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    static int flag(Activity a, int id) {
        // Robolectric's drawable shadow reports the resource id the drawable was loaded from,
        // which is how flags are compared.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Picks a picture (holding the text as a QR code, or blank) in the camera and opens the crop screen it leads to. */
    static PictureCropActivity crop(TranslateActivity camera, String text) throws Exception {
        File file = new File(camera.getCacheDir(), "picked.png");
        Bitmap picture = text != null ? OcrTesting.textImage(text) : Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        // A null text gives a plain white picture, so OCR has nothing to read.
        if (text == null) picture.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        camera.findViewById(R.id.recent_image).performClick();
        // Answers the chooser that the click started with RESULT_OK and the file's uri; the camera
        // handles it asynchronously, so the next line waits until it starts the crop screen.
        shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idleUntil(() -> shadowOf(camera).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(PictureCropActivity.class, shadowOf(camera).getNextStartedActivity()).setup().get();
    }

    /** Job 1: the camera shows the saved languages' flags; a picture goes through the crop screen and OCR in the saved language to the translation of its text; no text says so and stays. */
    @Test
    public void pictureToTranslation() throws Exception {
        // Saved before the camera is built, so it reads them on creation; input is an OCR key
        // (ENG) and target a translation code (kor).
        LanguageManager.Holder.INSTANCE.setCameraInputLanguage("ENG");
        LanguageManager.Holder.INSTANCE.setCameraTargetLanguage("kor");
        TranslateActivity camera = Robolectric.buildActivity(TranslateActivity.class).setup().get();
        assertEquals(R.drawable.g_en, flag(camera, R.id.input));
        assertEquals(R.drawable.g_ko, flag(camera, R.id.target));

        PictureCropActivity crop = crop(camera, "hello");
        crop.findViewById(R.id.confirm).performClick();
        idleUntil(() -> shadowOf(crop).peekNextStartedActivity() != null);
        Intent result = shadowOf(crop).getNextStartedActivity();
        assertEquals(TranslateResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("hello", result.getStringExtra("translate"));
        assertEquals("kor", result.getStringExtra("targetLanguage"));
        // The OCR request carried the saved input key as language_type.
        assertEquals("ENG", server.received("/rest/2.0/ocr/v1/general_basic").get(1).params.get("language_type"));
        assertTrue(crop.isFinishing());

        PictureCropActivity blank = crop(camera, null);
        blank.findViewById(R.id.confirm).performClick();
        // Waits until the latest dialog has stopped showing; its errorTv still holds the message
        // afterwards, and the crop screen neither starts anything nor closes.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("文字识别为空", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.errorTv)).getText().toString());
        assertNull(shadowOf(blank).getNextStartedActivity());
        assertFalse(blank.isFinishing());
    }

    /** Job 3 (camera): the OCR picker lists the OCR languages with the saved key marked; the picked key is saved and the flag follows. */
    @Test
    public void cameraFlagsFollowPicks() throws Exception {
        TranslateActivity camera = Robolectric.buildActivity(TranslateActivity.class).setup().get();
        // With no saved key, since setUp cleared the preferences, the input flag is the CHN_ENG
        // default.
        assertEquals(R.drawable.g_chn_eng, flag(camera, R.id.input));
        camera.findViewById(R.id.input).performClick();
        LanguageActivity picker = picker(camera);
        assertEquals(10, ((RecyclerView) picker.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(picker, "CHN_ENG").findViewById(R.id.select_iv).getVisibility());
        // The row code jp is saved as the OCR key JAP rather than as jp, and the camera's flag
        // changes with it without the camera being rebuilt.
        row(picker, "jp").performClick();
        assertEquals("JAP", LanguageManager.Holder.INSTANCE.getCameraInputLanguage());
        assertEquals(R.drawable.g_ja, flag(camera, R.id.input));

        camera.findViewById(R.id.target).performClick();
        // The target picker saves the translation code de unchanged.
        row(picker(camera), "de").performClick();
        assertEquals("de", LanguageManager.Holder.INSTANCE.getCameraTargetLanguage());
        assertEquals(R.drawable.g_de, flag(camera, R.id.target));
    }

    /** Job 2: the text goes out signed with source auto and the target; the translation shows, both sides copy, leaving saves the pair. */
    @Test
    public void translatesCopiesAndSavesOnLeaving() throws Exception {
        TranslateResultActivity a = result(translate("你好\nworld", "jp"));
        // Two input lines give two result lines, each prefixed with [jp] and each ending in a
        // newline.
        assertEquals("[jp] 你好\n[jp] world\n", text(a, R.id.result));
        Map<String, String> sent = server.received(PATH).get(0).params;
        assertEquals("auto", sent.get("from"));
        assertEquals("jp", sent.get("to"));
        // With no source in the intent the source is auto, labelled 自动识别; the target jp is
        // labelled 日本語.
        assertEquals("自动识别", text(a, R.id.source_language));
        assertEquals("日本語", text(a, R.id.target_language));

        a.findViewById(R.id.result_copy).performClick();
        // The copied result lacks the final newline of the shown text.
        assertEquals("[jp] 你好\n[jp] world", clip());
        a.findViewById(R.id.scan_result_copy).performClick();
        assertEquals("你好\nworld", clip());

        a.findViewById(R.id.back).performClick();
        // Idling runs any work posted while leaving before the LitePal table is read; the newest
        // row is the one this test saved.
        shadowOf(getMainLooper()).idle();
        List<HistoryBean> all = Operator.findAll(HistoryBean.class);
        HistoryBean saved = all.get(all.size() - 1);
        assertEquals("你好\nworld", saved.getContent());
        assertEquals("[jp] 你好\n[jp] world\n", saved.getTranslateContent());
        // BCP stores source and target joined by a bar.
        assertEquals("auto|jp", saved.getBCP());
        assertEquals(HistoryBean.SUCCESS, saved.getLoadType());
    }

    /** Job 3 (result screen): the pickers list the translation languages with the current one marked; a pick is saved, relabels the screen and the next translation uses it. */
    @Test
    public void pickedLanguagesRelabelAndRetranslate() throws Exception {
        TranslateResultActivity a = result(translate("hello", "en"));
        a.findViewById(R.id.target_language).performClick();
        LanguageActivity picker = picker(a);
        assertEquals(3, picker.getIntent().getIntExtra(LanguageActivity.EXTRA_LANGUAGE_TYPE, 0));
        assertEquals(View.VISIBLE, row(picker, "en").findViewById(R.id.select_iv).getVisibility());
        assertEquals(View.GONE, row(picker, "fra").findViewById(R.id.select_iv).getVisibility());
        row(picker, "fra").performClick();
        assertTrue(picker.isFinishing());
        // The result screen's target pick is kept under the same saved key as the camera's target.
        assertEquals("fra", LanguageManager.Holder.INSTANCE.getCameraTargetLanguage());
        // Relabelling happens asynchronously, hence the poll instead of a direct assertion.
        idleUntil(() -> text(a, R.id.target_language).equals("Français"));

        a.findViewById(R.id.source_language).performClick();
        picker = picker(a);
        assertEquals(View.VISIBLE, row(picker, "auto").findViewById(R.id.select_iv).getVisibility());
        row(picker, "en").performClick();
        idleUntil(() -> text(a, R.id.source_language).equals("English"));

        a.findViewById(R.id.to_translate).performClick();
        idleUntil(() -> text(a, R.id.result).startsWith("[fra]"));
        assertEquals("[fra] hello\n", text(a, R.id.result));
        // Index 1, because index 0 was the translation made when the screen opened.
        Map<String, String> sent = server.received(PATH).get(1).params;
        assertEquals("en", sent.get("from"));
        assertEquals("fra", sent.get("to"));
    }

    /** A refused sign and an unreachable server both show "错误：" and the message, and mark the entry as failed. */
    @Test
    public void errorsAreShown() throws Exception {
        // Any secret other than the server's makes it refuse the sign.
        AppConfig.selectionState.secretKey = "another secret";
        TranslateResultActivity a = result(translate("hello", "en"));
        assertEquals("错误：Invalid Sign", text(a, R.id.result));
        assertEquals(HistoryBean.ERROR, a.history.getLoadType());

        // With the server stopped the request cannot connect, and the message then names the local
        // address 127.0.0.1.
        server.stop();
        a.findViewById(R.id.to_translate).performClick();
        // Waits for the text to change away from the first error, since both errors begin with the
        // same prefix.
        idleUntil(() -> !text(a, R.id.result).endsWith("Invalid Sign"));
        // The text is also passed as the assertion's message, so a failure shows what was
        // displayed.
        assertTrue(text(a, R.id.result), text(a, R.id.result).matches("错误：.*127\\.0\\.0\\.1.*"));
        assertEquals(HistoryBean.ERROR, a.history.getLoadType());
    }

    /** Opened from history: the saved pair shows, nothing is sent, the languages are locked and nothing is saved on leaving. */
    @Test
    public void historyIsReadOnly() throws Exception {
        // Counted before the screen opens, so an entry saved on leaving would raise the count.
        int saved = Operator.findAll(HistoryBean.class).size();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TranslateResultActivity.launchFromHistory("hello", "en", "jp", "[jp] hello", from);
        TranslateResultActivity a = result(shadowOf(from).getNextStartedActivity());
        assertEquals("[jp] hello", text(a, R.id.result));
        assertEquals("English", text(a, R.id.source_language));
        assertEquals(View.GONE, a.findViewById(R.id.to_translate).getVisibility());
        a.findViewById(R.id.target_language).performClick();
        // In history mode the target label starts no picker.
        assertNull(shadowOf(a).getNextStartedActivity());
        a.onBackPressed();
        shadowOf(getMainLooper()).idle();
        // No translation request reached the server while the screen was open or closing.
        assertEquals(0, server.received(PATH).size());
        assertEquals(saved, Operator.findAll(HistoryBean.class).size());
    }

    /** Flags are found by the Baidu code through baidu2google.json, by the OCR key, or fall back to the default flag. */
    @Test
    public void flagsByCode() {
        assertEquals(R.drawable.g_ja, flag("jp"));
        assertEquals(R.drawable.g_zh_tw, flag("cht"));
        assertEquals(R.drawable.g_en, flag("en"));
        assertEquals(R.drawable.g_chn_eng, flag("CHN_ENG"));
        assertEquals(R.drawable.g_auto, flag("auto"));
        assertEquals(R.drawable.g_defualt_flag, flag("defualt_flag"));
        assertEquals(R.drawable.g_defualt_flag, flag("xx"));
    }

    /**
     * The same check as the view-based flag above, but on the Drawable that LanguageManager
     * returns for a code, with no screen built.
     */
    static int flag(String code) {
        return shadowOf(LanguageManager.Holder.INSTANCE.getFlagDrawable(code)).getCreatedFromResId();
    }
}
