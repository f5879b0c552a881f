/*
 * Shows a scan's percentage in a title, a progress bar and a text, and estimates progress as
 * elapsed time over the last successful scan's duration, which is stored in shared preferences
 * under "distinguish_time" and cached in memory. start resets the state and posts the first tick.
 * ProgressHandler then reads the estimate and writes smoothed values back into progress, velocity
 * and finishStep. finish saves the elapsed time as the next estimate and shows 100%, while
 * showError shows the error text and resets the estimate to the default.
 */
package app.scan.progress;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mr.wang.scan.R;

import app.support.SpHelper;

import java.text.DecimalFormat;

public class AutoProgressView extends FrameLayout {

    public ProgressBar progressBar;
    public TextView progressText;
    public long defaultDuration = 3500;
    public static int STATE_SCANNING = 0;
    public static int STATE_FINISHED = 1;
    public static int STATE_ERROR = 2;
    public long startTime;
    public int state = STATE_SCANNING;
    public TextView errorView;
    public float progress;
    /**
     * ProgressHandler reads and writes these: step is how much velocity grows per tick during the
     * early ramp, and finishStep is the per-tick increment that closes the gap to 100% after
     * finishing.
     */
    public float step = 0.001f;
    public float velocity = 0;
    public float finishStep = 0;
    public Handler handler = new ProgressHandler(this);
    public TextView titleView;
    public long cachedSuccessTime;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Setting the state to finished and clearing both message codes stops the handler from
        // posting further ticks to a detached view.
        state = STATE_FINISHED;
        handler.removeMessages(49);
        handler.removeMessages(50);
    }

    /** 只在第一次调用时从配置中读取，之后使用内存中的值 */
    private long getLastSuccessTime() {
        if(cachedSuccessTime == 0) {
            cachedSuccessTime = SpHelper.getDefault().preferences.getLong("distinguish_time", defaultDuration);
        }
        return cachedSuccessTime;
    }

    public void saveSuccessTime(long cost) {
        cachedSuccessTime = cost;
        SpHelper.getDefault().edit().putLong("distinguish_time", cost).apply();
    }

    public AutoProgressView(Context context) {
        super(context, null, 0);
        inflate(context, R.layout.view_auto_progress, this);

        titleView = findViewById(R.id.title);
        progressText = findViewById(R.id.progressTv);
        progressBar = findViewById(R.id.progress);
        errorView = findViewById(R.id.errorTv);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void start() {
        // Every per-run field is reset here, so a view reused for another scan starts from 0% with
        // no leftover velocity.
        state = STATE_SCANNING;
        startTime = System.currentTimeMillis();
        progress = 0;
        step = 0.001f;
        velocity = 0;
        finishStep = 0;
        errorView.setVisibility(View.GONE);
        progressText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        showProgress(getScanProgress());

        handler.sendEmptyMessageDelayed(49, 30);
    }

    /** 供 ProgressHandler 读取当前扫描进度 */
    public static float readScanProgress(AutoProgressView view) {
        return view.getScanProgress();
    }

    /** 供 ProgressHandler 显示进度 */
    public static void applyProgress(AutoProgressView view, float progress) {
        view.showProgress(progress);
    }

    private float getScanProgress() {
        if (state == STATE_SCANNING) {
            long cost = getLastSuccessTime();
            // The cap at 0.9 keeps the estimate from ever showing completion on its own; e.g. with
            // 3500 ms expected, 1750 ms gives 0.5 and 4000 ms gives 0.9.
            return Math.min(0.9f, (System.currentTimeMillis() - startTime) * 1.0f / cost);
        }
        if (state == STATE_FINISHED)
            return 1;
        return 0.5f;
    }

    public void finish() {
        state = STATE_FINISHED;
        // The elapsed time becomes the next run's estimate, so a 2000 ms scan makes the next run
        // reach 90% at 1800 ms.
        saveSuccessTime(System.currentTimeMillis() - startTime);

        handler.removeMessages(49);
        handler.removeMessages(50);
        showProgress(getScanProgress());
    }

    public final void showProgress(float progress) {
        // Expects a fraction from 0 to 1; e.g. 0.456 becomes 45.6, which the pattern shows as
        // "46%" while the bar gets the truncated 45.
        progress = progress * 100;
        DecimalFormat decimalFormat = new DecimalFormat("0");
        String p = decimalFormat.format(progress).concat("%");


        progressText.setText(p);
        progressBar.setProgress((int) progress);
    }

    public void showError(String errorMsg) {
        errorView.setVisibility(View.VISIBLE);
        errorView.setText(errorMsg);
        progressText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        state = STATE_ERROR;
        // Storing defaultDuration means the next scan's estimate does not depend on this failed
        // run's timing.
        saveSuccessTime(defaultDuration);

        handler.removeMessages(49);
        handler.removeMessages(50);
    }
}
