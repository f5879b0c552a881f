/*
 * Runnable that builds the StaticLayout for a ScanBoxView's prompt text: centred, with a
 * line-spacing multiplier of 1.0, no added spacing and font padding included. In full-width mode
 * the text wraps at the default display's width. Otherwise it wraps at the view's width minus its
 * padding on both sides. Null or empty text leaves the current layout untouched.
 */
package camera.view;

import android.content.Context;
import android.graphics.Point;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.mr.wang.camera.widget.ScanBoxView;

import app.ads.store.ScreenMetrics;

/**
 * 完成提示文字的位置初始化任务
 *
 */
public class ScanTextLayoutTask implements Runnable {
    public final ScanBoxView view;

    public ScanTextLayoutTask(ScanBoxView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(ScanBoxView.getText(view))) {
            if (ScanBoxView.isFullWidth(view)) {
                String text = ScanBoxView.getText(view);
                TextPaint textPaint = ScanBoxView.getTextPaint(view);
                Context context = view.getContext();
                // Fills the shared static ScreenMetrics.windowManager only once, so later runs
                // reuse the service obtained from the first context.
                if (ScreenMetrics.windowManager == null) {
                    ScreenMetrics.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                }
                Display display = ScreenMetrics.windowManager.getDefaultDisplay();
                Point point = new Point();
                // getSize reports the display area available to the app, which can leave out
                // system decorations such as the navigation bar.
                display.getSize(point);
                ScanBoxView.setTextLayout(view, new StaticLayout(text, textPaint, point.x, Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, true));
            } else {
                // Example: a view width of 1080 with padding 60 gives a wrap width of 960.
                ScanBoxView.setTextLayout(view, new StaticLayout(ScanBoxView.getText(view), ScanBoxView.getTextPaint(view), ScanBoxView.getViewWidth(view) - ScanBoxView.getPadding(view) * 2, Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, true));
            }

        }
    }
}
