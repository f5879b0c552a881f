/*
 * Drives the QR history screen end to end under Robolectric. Two history rows are saved through
 * LitePal, and a host activity shows DocumentFragment so its QR folder count loads. Clicking that
 * folder yields the intent that starts MyQrHistoryActivity. The single test then walks one list
 * through reopening a created entry, showing a scanned entry in a dialog, copying, deleting
 * through the row's popup, and recreating the screen. Each step builds on the one before, because
 * the delete checks use the row count and the folder label captured earlier in the same run.
 */
package com.mr.wang.scan.camera;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.scan.ui.DocumentFragment;

import com.mr.wang.scan.R;
import com.mr.wang.scan.bean.HistoryBean;
import com.mr.wang.scan.camera.qr.CreateCodeActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.Operator;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyQrHistoryActivityTest {

    /**
     * Builds and persists a history row with the given folder, type, content, image path and
     * creation time; save() writes it to the LitePal table, where both the fragment and the
     * history screen read it back.
     */
    static HistoryBean saved(int folder, int type, String content, String img, long time) {
        HistoryBean bean = new HistoryBean();
        bean.setFolderType(folder);
        bean.setType(type);
        bean.setContent(content);
        bean.setImgUrl(img);
        bean.setCreateTime(time);
        bean.save();
        return bean;
    }

    @Test
    public void listsReopensCopiesAndDeletesEntries() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // An empty file is enough for the created code's image, because the delete step only
        // checks that the file is gone afterwards.
        File img = new File(host.getFilesDir(), "code.png");
        new FileOutputStream(img).close();
        // newest first in the list
        long now = System.currentTimeMillis() + 100_000;
        // The folder-0 row gets the later time, so it sorts first and becomes child 0; the
        // folder-4 row, one millisecond older, becomes child 1.
        saved(0, 8, "https://example.com", img.getPath(), now + 1);
        saved(4, 7, "hello", null, now);
        // Counted across all folders, so later asserts compare the table size before and after and
        // do not depend on rows other tests left behind.
        int rows = Operator.findAll(HistoryBean.class).size();
        DocumentFragment docs = new DocumentFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, docs).commitNow();
        // await, shared from QrScanCameraActivityTest, sleeps and idles the main looper until at
        // least the two new rows appear, and fails after about ten seconds.
        QrScanCameraActivityTest.await(() -> docs.qrItems.size() >= 2);
        // qrCount can exceed two when older rows exist, so the deletion is checked against this
        // value minus one.
        int qrCount = docs.qrItems.size();
        docs.qrFolder.performClick();
        // The folder click only records an intent on the host's shadow; building the activity from
        // that intent is what opens the screen with the extras the fragment set.
        ActivityController<MyQrHistoryActivity> screen = Robolectric.buildActivity(MyQrHistoryActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        MyQrHistoryActivity activity = screen.get();
        // Idling lets the adapter bind its rows, so getChildAt returns laid-out views.
        shadowOf(getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        View createdRow = list.getChildAt(0), scannedRow = list.getChildAt(1);
        assertEquals("链接", ((TextView) createdRow.findViewById(R.id.type)).getText().toString());
        assertEquals("hello", ((TextView) scannedRow.findViewById(R.id.content)).getText().toString());

        // A created entry (folder 0) reopens the code editor instead of showing a dialog.
        createdRow.performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateCodeActivity.class.getName(), edit.getComponent().getClassName());

        scannedRow.performClick();
        shadowOf(getMainLooper()).idle();
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        assertEquals("hello", ((TextView) result.findViewById(R.id.conent)).getText().toString());
        // Showing a scanned entry must not add a history row.
        assertEquals(rows, Operator.findAll(HistoryBean.class).size());
        result.dismiss();

        scannedRow.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The result dialog was dismissed just before, so a showing latest dialog means the copy
        // from the row opened a fresh one.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The ellipsis opens the adapter's popup, and clicking its popupView deletes the row and
        // closes the popup.
        createdRow.findViewById(R.id.ellipsis).performClick();
        assertTrue(activity.adapter.popupWindow.isShowing());
        activity.adapter.popupView.performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(activity.adapter.popupWindow.isShowing());
        // After deletion the scanned entry is first, the table has one row fewer, and the image
        // file is removed. The fragment's folder label ends with a newline and the new count; with
        // qrCount 2 it ends in "\n1".
        assertEquals(qrCount - 1, activity.adapter.items.size());
        assertEquals("hello", ((HistoryBean) activity.adapter.items.get(0)).getContent());
        assertEquals(rows - 1, Operator.findAll(HistoryBean.class).size());
        assertFalse(img.exists());
        assertTrue(docs.qrFolder.getText().toString().endsWith("\n" + (qrCount - 1)));

        // a rotation recreates the screen with the same list
        activity = screen.recreate().get();
        shadowOf(getMainLooper()).idle();
        // recreate() rebuilds the activity, and the reloaded list keeps the reduced size, so the
        // deleted row does not come back.
        assertEquals(qrCount - 1, activity.adapter.items.size());
    }
}
