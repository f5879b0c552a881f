/*
 * Tests of the documents tab and the list screens it opens. Entries go in through
 * AppConfig.saveHistory and are read back through Operator. DocumentFragment runs inside a bare
 * FragmentActivity and shows a label plus count per folder. Its clicks start MyPdfActivity,
 * MyCardActivity or TranslateHistoryActivity, which launched builds from a parcelled copy of the
 * started Intent. Tests then open rows, select, export and delete, and check the database, files
 * on disk and the fragment's counts. setUp and tearDown make io work synchronous and clear state
 * that would leak between tests.
 */
package com.mr.wang.scan.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.config.AppConfig;
import app.scan.ui.DocumentFragment;
import app.support.FileStorageUtils;

import com.mr.wang.scan.R;
import com.mr.wang.scan.bean.HistoryBean;
import com.mr.wang.scan.camera.ocr.OcrTesting;
import com.mr.wang.scan.camera.translate.TranslateResultActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.Operator;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.baidu.BaiduServer;

@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {

    @Before
    public void setUp() {
        // Work scheduled on the io scheduler runs at once on the calling thread, so after idle()
        // every background save, delete or load has finished.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        FileStorageUtils.storageRootPath = null; // cached by an earlier test's app
        Operator.deleteAll(HistoryBean.class); // the stand-in keeps one database open across tests
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        // Sticky events stay on the default bus after a test, so a list posted stickily here would
        // otherwise reach the next test's screens.
        EventBus.getDefault().removeAllStickyEvents();
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** An entry saved through the app's own save path. */
    private static HistoryBean save(int folder, String content, long time) {
        HistoryBean bean = new HistoryBean();
        bean.setFolderType(folder);
        bean.setContent(content);
        bean.setCreateTime(time);
        AppConfig.saveHistory(bean, false);
        // Drains the main looper so anything the save posted there, such as folder count updates,
        // has run before the caller asserts.
        idle();
        return bean;
    }

    private static DocumentFragment documents() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DocumentFragment fragment = new DocumentFragment();
        // commitNow attaches the fragment synchronously, so its views exist on return;
        // android.R.id.content places it in the activity's root.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return fragment;
    }

    /**
     * Starts the activity that from asked for, with its Intent passed through a Parcel as Android delivers it: the
     * list screens hold copies, so their deletions reach DocumentFragment as other objects, matched by id.
     */
    private static <T extends Activity> T launched(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, parcelled(intent)).setup().get();
        idle();
        return activity;
    }

    private static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds to the start before reading; without this, createFromParcel would read from the
        // end of the written data.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        // The copy is complete once read, so the parcel can go back to the pool.
        parcel.recycle();
        return copy;
    }

    private static View row(Activity activity, int position) {
        // Idles first so the RecyclerView has laid out pending changes; a position with no
        // laid-out holder gives null and fails with a NullPointerException.
        idle();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static List<HistoryBean> stored() {
        return Operator.findAll(HistoryBean.class);
    }

    @Test
    public void documentsTabCountsFoldersAndOpensThem() {
        // Times are saved out of order, so the list order checked below proves sorting by creation
        // time, newest first, and not by insertion.
        save(HistoryBean.OCR_TYPE, "old page", 1000);
        save(HistoryBean.OCR_TYPE, "new page", 3000);
        save(HistoryBean.CARD_TYPE, "card", 2000);
        save(HistoryBean.TRANSLATE_TYPE, "hello", 2500);
        save(HistoryBean.QR_TYPE, "made", 1500);
        save(HistoryBean.QR_TYPE_SCAN, "scanned", 1600);
        DocumentFragment docs = documents();
        assertEquals("文字识别\n2", docs.ocrFolder.getText().toString());
        assertEquals("证件识别\n1", docs.cardFolder.getText().toString());
        // The count is 2 because both QR_TYPE and QR_TYPE_SCAN entries fall into this one folder.
        assertEquals("二维码\n2", docs.qrFolder.getText().toString());
        assertEquals("翻译\n1", docs.translateFolder.getText().toString());

        docs.ocrFolder.performClick();
        Intent intent = shadowOf(docs.getActivity()).getNextStartedActivity();
        assertEquals(MyPdfActivity.class.getName(), intent.getComponent().getClassName());
        List<HistoryBean> ocr = (List<HistoryBean>) intent.getSerializableExtra("history");
        assertEquals("new page", ocr.get(0).getContent());
        assertEquals("old page", ocr.get(1).getContent());
        docs.cardFolder.performClick();
        assertEquals(MyCardActivity.class.getName(),
                shadowOf(docs.getActivity()).getNextStartedActivity().getComponent().getClassName());

        // saved or deleted anywhere: the counts follow
        HistoryBean card = save(HistoryBean.CARD_TYPE, "card 2", 4000);
        assertEquals("证件识别\n2", docs.cardFolder.getText().toString());
        AppConfig.deleteHistory(card);
        idle();
        assertEquals("证件识别\n1", docs.cardFolder.getText().toString());
    }

    @Test
    public void ocrListOpensSelectsExportsAndDeletes() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getFilesDir(), "page.jpg");
        image.createNewFile();
        // Saved with no folder type set, yet it is one of the three rows of the OCR list; its
        // image file is checked for deletion at the end.
        HistoryBean withImage = new HistoryBean();
        withImage.setContent("first text");
        withImage.setCreateTime(1000);
        withImage.setImgUrl(image.getPath());
        AppConfig.saveHistory(withImage, false);
        save(HistoryBean.OCR_TYPE, "second text", 2000);
        save(HistoryBean.OCR_TYPE, "third text", 3000);
        DocumentFragment docs = documents();
        docs.ocrFolder.performClick();
        MyPdfActivity pdf = launched(docs.getActivity(), MyPdfActivity.class);
        assertEquals(3, pdf.adapter.getItemCount());
        // The selection bar stays hidden until a long click starts selection.
        assertEquals(View.GONE, pdf.findViewById(R.id.bottom).getVisibility());

        row(pdf, 0).performClick();
        Intent open = shadowOf(pdf).getNextStartedActivity();
        assertEquals(OcrResultActivity.class.getName(), open.getComponent().getClassName());
        // Row 0 holds the newest entry, the one with time 3000.
        assertEquals("third text", ((HistoryBean) open.getSerializableExtra("history")).getContent());

        row(pdf, 0).performLongClick();
        idle();
        assertEquals(View.VISIBLE, pdf.findViewById(R.id.bottom).getVisibility());
        assertEquals(View.VISIBLE, row(pdf, 0).findViewById(R.id.checkbox).getVisibility());
        // Select-all checks all three rows and switches the button to its other label.
        pdf.findViewById(R.id.select).performClick();
        idle();
        assertEquals("3", text(pdf, R.id.count));
        assertEquals("取消全选", text(pdf, R.id.select));

        pdf.findViewById(R.id.add).performClick();
        idle();
        // The combined text joins the selected contents newest first, each followed by a newline.
        assertEquals("third text\nsecond text\nfirst text\n", text(pdf, R.id.txt));
        ShadowDialog.getLatestDialog().findViewById(R.id.pdf).performClick();
        idle();
        // The started Intent wraps the share Intent in EXTRA_INTENT.
        Intent send = shadowOf(pdf).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String name = ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment();
        assertTrue(name.endsWith("pdf.pdf"));
        File exported = new File(FileStorageUtils.getAppDirectory(), name);
        // /Count 1 shows that the three short texts fit on one PDF page.
        assertTrue(new String(Files.readAllBytes(exported.toPath()), StandardCharsets.ISO_8859_1).contains("/Count 1"));

        // keep the newest, delete the two others
        pdf.findViewById(R.id.select).performClick();
        row(pdf, 1).findViewById(R.id.checkbox).performClick();
        row(pdf, 2).findViewById(R.id.checkbox).performClick();
        idle();
        assertEquals("2", text(pdf, R.id.count));
        pdf.findViewById(R.id.delete).performClick();
        confirm();
        assertEquals(1, pdf.adapter.getItemCount());
        assertEquals(View.GONE, pdf.findViewById(R.id.bottom).getVisibility());
        assertEquals(1, stored().size());
        assertEquals("third text", stored().get(0).getContent());
        // Deleting the entry also removed the image file it pointed to.
        assertFalse(image.exists());
        // The count shown by DocumentFragment, in another activity, follows the deletion made
        // here.
        assertEquals("文字识别\n1", docs.ocrFolder.getText().toString());
    }

    @Test
    public void cardListOpensSelectsAndDeletes() {
        save(HistoryBean.CARD_TYPE, "id card", 1000);
        save(HistoryBean.CARD_TYPE, "bank card", 2000);
        DocumentFragment docs = documents();
        docs.cardFolder.performClick();
        MyCardActivity cards = launched(docs.getActivity(), MyCardActivity.class);

        // Row 1 is the older entry, time 1000, because rows run newest first.
        row(cards, 1).performClick();
        // This list opens results with startActivityForResult, unlike the OCR list, which uses a
        // plain start.
        Intent open = shadowOf(cards).getNextStartedActivityForResult().intent;
        assertEquals(OcrResultActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("id card", ((HistoryBean) open.getSerializableExtra("history")).getContent());

        cards.findViewById(R.id.edit).performClick();
        assertEquals("完成", text(cards, R.id.edit));
        // Checking row 0 picks the newer bank card, so after the delete only id card remains.
        row(cards, 0).findViewById(R.id.checkbox).performClick();
        idle();
        assertEquals("1", text(cards, R.id.count));
        cards.findViewById(R.id.delete).performClick();
        confirm();
        assertEquals(1, cards.adapter.getItemCount());
        assertEquals("id card", stored().get(0).getContent());
        assertEquals("证件识别\n1", docs.cardFolder.getText().toString());
    }

    @Test
    public void translationHistoryShowsCopiesOpensAndDeletes() {
        HistoryBean first = new HistoryBean();
        first.setFolderType(HistoryBean.TRANSLATE_TYPE);
        first.setContent("你好");
        first.setTranslateContent("hello");
        first.setBCP("zh", "en");
        first.setCreateTime(2000);
        AppConfig.saveHistory(first, false);
        // Saved without a language pair, so its row shows the default flag asserted below.
        save(HistoryBean.TRANSLATE_TYPE, "谢谢", 1000);
        DocumentFragment docs = documents();
        docs.translateFolder.performClick();
        TranslateHistoryActivity history = launched(docs.getActivity(), TranslateHistoryActivity.class);
        View row = row(history, 0);
        assertEquals("你好", ((TextView) row.findViewById(R.id.original_content)).getText().toString());
        assertEquals("hello", ((TextView) row.findViewById(R.id.result_content)).getText().toString());
        // the list arrived through the sticky post; both flags come from the "zh|en" pair
        assertEquals(R.drawable.g_zh, flag(row, R.id.original_flag_iv));
        assertEquals(R.drawable.g_en, flag(row, R.id.result_flag_iv));
        assertEquals(R.drawable.g_defualt_flag, flag(row(history, 1), R.id.original_flag_iv));

        ClipboardManager clipboard = (ClipboardManager) history.getSystemService(Context.CLIPBOARD_SERVICE);
        // Each copy button puts its own side of the translation on the primary clip.
        row.findViewById(R.id.copy).performClick();
        assertEquals("你好", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        row.findViewById(R.id.result_copy).performClick();
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        row.performClick();
        Intent open = shadowOf(history).getNextStartedActivity();
        assertEquals(TranslateResultActivity.class.getName(), open.getComponent().getClassName());
        // The row's language pair and translation are passed on as extras to the result screen.
        assertEquals("zh", open.getStringExtra("inputLanguage"));
        assertEquals("en", open.getStringExtra("targetLanguage"));
        assertEquals("hello", open.getStringExtra("targetContent"));
        assertTrue(open.getBooleanExtra("show_history", false));

        row.findViewById(R.id.ellipsis).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Clicking the popup's content view deletes the row; afterwards the database holds only
        // the other entry.
        popup.getContentView().performClick();
        idle();
        assertEquals(1, ((RecyclerView) history.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals("谢谢", stored().get(0).getContent());
        assertEquals("翻译\n1", docs.translateFolder.getText().toString());
    }

    private static int flag(View row, int id) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, so flags are
        // compared by resource id.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void folderOpensWithTheEntryThatARetryRecognised() throws Exception {
        // The server answers the recognition request the retry makes; it is stopped in finally.
        BaiduServer server = BaiduServer.start();
        try {
            File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "failed.jpg");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                // The picture holds the rendered words "retried page", so the retry has text to
                // recognise.
                OcrTesting.textImage("retried page").compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            HistoryBean failed = new HistoryBean();
            failed.setImgUrl(picture.getPath());
            failed.setLoadType(HistoryBean.ERROR);
            // An entry marked ERROR with failure text stands for a recognition that failed.
            failed.setContent("文字识别失败");
            AppConfig.saveHistory(failed, false);
            idle();
            DocumentFragment docs = documents();
            docs.ocrFolder.performClick();
            MyPdfActivity pdf = launched(docs.getActivity(), MyPdfActivity.class);
            row(pdf, 0).performClick();
            OcrResultActivity result = launched(pdf, OcrResultActivity.class);
            // Clicking the status starts the retry; idleUntil keeps running the looper until the
            // recognised text appears.
            result.findViewById(R.id.result_status).performClick();
            OcrTesting.idleUntil(() -> "retried page".equals(text(result, R.id.ocr_content)));
            result.findViewById(R.id.back).performClick();
            idle();

            docs.ocrFolder.performClick();
            // A fresh list built after the back press, so the entry the folder passes on carries
            // the retry's text and the SUCCESS load type.
            HistoryBean reopened = launched(docs.getActivity(), MyPdfActivity.class).adapter.items.get(0);
            assertEquals("retried page", reopened.getContent());
            assertEquals(HistoryBean.SUCCESS, reopened.getLoadType());
        } finally {
            server.stop();
        }
    }
}
