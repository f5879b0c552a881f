package com.mr.wang.scan.camera;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import app.history.ThumbnailData;
import app.support.FileStorageUtils;

import com.mr.wang.scan.R;
import com.mr.wang.scan.bean.HistoryBean;
import com.mr.wang.scan.camera.ocr.OcrTesting;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.Operator;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.baidu.BaiduServer;

@RunWith(RobolectricTestRunner.class)
public class OcrResultActivityTest {
    private BaiduServer server;
    private final List<HistoryBean> posted = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = BaiduServer.start();
        FileStorageUtils.storageRootPath = null; // cached by an earlier test's app
        Operator.deleteAll(HistoryBean.class);
        app.support.FileStorageUtils.storageRootPath = null; // cached per JVM: another test may have left its own root
        app.storage.PrefsHelper.appContext = app.config.AppConfig.appContext; // the same for the language preferences
        app.storage.PrefsHelper.prefsCache.clear();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Subscribe
    public void onHistory(HistoryBean bean) {
        posted.add(bean);
    }

    private static EditText content(OcrResultActivity activity) {
        return activity.findViewById(R.id.ocr_content);
    }

    /** Job 4: a fresh crop is recognised and shown; tabs switch; the edited text is copied and exported; leaving saves it. */
    @Test
    public void recognisesShowsExportsAndSaves() throws Exception {
        ThumbnailData data = new ThumbnailData();
        data.bitmap = OcrTesting.textImage("营业执照\n统一社会信用代码");
        data.order = 5;
        EventBus.getDefault().postSticky(data);
        ActivityController<OcrResultActivity> controller = Robolectric.buildActivity(OcrResultActivity.class).setup();
        OcrResultActivity activity = controller.get();
        OcrTesting.idleUntil(() -> content(activity).length() > 0);

        assertEquals("营业执照统一社会信用代码", content(activity).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.picture_fl).getVisibility());
        activity.findViewById(R.id.picture_btn).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.picture_fl).getVisibility());
        activity.findViewById(R.id.text_btn).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.picture_fl).getVisibility());

        content(activity).setText("营业执照\n\n\t\t\t\t编号");
        activity.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("营业执照\n\n\t\t\t\t编号", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.findViewById(R.id.upload).performClick();
        OcrResultActivity.getShareDialog(activity).dialog.findView(R.id.txt).performClick();
        OcrTesting.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        File txt = new File(FileStorageUtils.getAppDirectory(), "示例文档分享txt.txt");
        assertEquals("营业执照\n编号", new String(Files.readAllBytes(txt.toPath()), StandardCharsets.UTF_8));

        controller.pause().stop().destroy();
        shadowOf(getMainLooper()).idle();
        List<HistoryBean> saved = Operator.findAll(HistoryBean.class);
        assertEquals(1, saved.size());
        assertEquals(3, saved.get(0).getFolderType());
        assertEquals(5, saved.get(0).getType());
        assertEquals(HistoryBean.SUCCESS, saved.get(0).getLoadType());
        assertEquals("营业执照统一社会信用代码", saved.get(0).getContent());
        assertTrue(new File(saved.get(0).getImgUrl()).length() > 0);
    }

    /** A reopened entry that failed is recognised again from its picture file; leaving updates the row (not a new one) and posts it as an update. */
    @Test
    public void reopenedEntryIsRetriedAndUpdated() throws Exception {
        File picture = new File(activityFilesDir(), "card.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            OcrTesting.textImage("身份证\n张三").compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        HistoryBean entry = new HistoryBean();
        entry.setFolderType(3);
        entry.setType(1);
        entry.setImgUrl(picture.getPath());
        entry.setLoadType(HistoryBean.ERROR);
        entry.setContent("文字识别失败");
        entry.save();

        Intent intent = new Intent().putExtra("history", entry);
        ActivityController<OcrResultActivity> controller = Robolectric.buildActivity(OcrResultActivity.class, intent).setup();
        OcrResultActivity activity = controller.get();
        assertEquals("文字识别失败", content(activity).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.result_status).getVisibility());

        activity.findViewById(R.id.result_status).performClick();
        OcrTesting.idleUntil(() -> content(activity).getText().toString().equals("身份证张三"));
        assertEquals(View.GONE, activity.findViewById(R.id.result_status).getVisibility());
        assertEquals("CHN_ENG", server.received("/rest/2.0/ocr/v1/general_basic").get(1).params.get("language_type"));

        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        List<HistoryBean> saved = Operator.findAll(HistoryBean.class);
        assertEquals(1, saved.size());
        assertEquals("身份证张三", saved.get(0).getContent());
        assertEquals(HistoryBean.SUCCESS, saved.get(0).getLoadType());
        assertEquals(1, posted.size());
        assertEquals(HistoryBean.UPDATE, posted.get(0).getOperation());
    }

    /** A refused token fetch shows "获取授权码失败"; the screen keeps the retry view and saves the entry as failed. */
    @Test
    public void refusedTokenShowsMessageAndKeepsRetry() throws Exception {
        server.stop();
        server = BaiduServer.start("other-client", "other-secret", BaiduServer.APP_ID, BaiduServer.APP_SECRET);
        ThumbnailData data = new ThumbnailData();
        data.bitmap = OcrTesting.textImage("文本");
        EventBus.getDefault().postSticky(data);
        ActivityController<OcrResultActivity> controller = Robolectric.buildActivity(OcrResultActivity.class).setup();
        OcrResultActivity activity = controller.get();
        OcrTesting.idleUntil(() -> activity.findViewById(R.id.result_status).getVisibility() == View.VISIBLE);

        assertEquals("获取授权码失败", activity.progressDialog.progressView.errorView.getText().toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        controller.pause().stop().destroy();
        shadowOf(getMainLooper()).idle();
        List<HistoryBean> saved = Operator.findAll(HistoryBean.class);
        assertEquals(HistoryBean.ERROR, saved.get(0).getLoadType());
        assertEquals(2, saved.get(0).getFolderType());
    }

    private static File activityFilesDir() {
        return org.robolectric.RuntimeEnvironment.getApplication().getFilesDir();
    }
}
