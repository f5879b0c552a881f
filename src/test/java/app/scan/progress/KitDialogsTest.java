/*
 * Runs three dialogs on a resumed AppCompatActivity and moves the main looper's clock forward to
 * trigger their timed closes. TipDialog closes itself after two seconds, and CatLoadingDialog
 * reports its dismissal and can be shown again. ScanProgressDialog either shows an error and then
 * closes, or jumps to 100% and then closes.
 */
package app.scan.progress;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import app.scan.dialog.TipDialog;

import com.mr.wang.scan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KitDialogsTest {

    /**
     * JUnit makes a new instance for each test method, so every test gets its own activity.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    @Test
    public void tipShowsTextAndDismissesItselfAfterTwoSeconds() {
        AtomicInteger dismissed = new AtomicInteger();
        // The method reference is the dismiss callback, and the counter proves it ran exactly
        // once.
        TipDialog tip = new TipDialog(dismissed::incrementAndGet);
        tip.showTip(activity, "保存成功");
        assertTrue(tip.dialog.isShowing());
        assertEquals("保存成功", ((TextView) tip.dialog.findView(R.id.content)).getText().toString());

        // 2100 ms passes the two-second delay with a margin. idleFor runs only tasks that are due
        // by then.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertFalse(tip.dialog.isShowing());
        assertEquals(1, dismissed.get());
    }

    @Test
    public void loadingDialogDismissCallsBackAndCanShowAgain() {
        AtomicInteger dismissed = new AtomicInteger();
        CatLoadingDialog loading = new CatLoadingDialog();
        // Set on the field before show, so the dismiss below reports through it.
        loading.dismissCallback = dismissed::incrementAndGet;
        loading.show(activity);
        assertTrue(loading.isShowing());

        loading.dismiss();
        assertFalse(loading.isShowing());
        assertEquals(1, dismissed.get());
        // The same instance must be able to show again after a dismissal.
        loading.show(activity);
        assertTrue(loading.isShowing());
    }

    @Test
    public void progressDialogShowsErrorMessageThenCloses() {
        AtomicInteger dismissed = new AtomicInteger();
        ScanProgressDialog.Builder builder = new ScanProgressDialog.Builder(activity);
        builder.title = "正在识别";
        // Counts closes, so the assertion can prove the error path closed the dialog exactly once.
        builder.dismissListener = d -> dismissed.incrementAndGet();
        ScanProgressDialog dialog = builder.build();
        dialog.showProgress();
        assertTrue(dialog.dialog.isShowing());
        assertEquals("正在识别", dialog.progressView.titleView.getText().toString());

        // An error message makes the error view visible and starts the timed close.
        dialog.updateMessage("获取授权码失败");
        assertEquals(View.VISIBLE, dialog.progressView.errorView.getVisibility());
        assertEquals("获取授权码失败", dialog.progressView.errorView.getText().toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(dialog.dialog.isShowing());
        assertEquals(1, dismissed.get());

        dialog.showProgress();
        // hideProgress sets the text to 100% first and closes within the 300 ms advanced below.
        dialog.hideProgress();
        assertEquals("100%", dialog.progressView.progressText.getText().toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(dialog.dialog.isShowing());
    }
}
