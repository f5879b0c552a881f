/*
 * Update listener for a float ValueAnimator. On each frame it stores the animated value in the
 * ScanBoxView and invalidates only the view's dirty rectangle, skipping invalidation when that
 * rectangle is null.
 */
package camera.view;

import android.animation.ValueAnimator;

import com.mr.wang.camera.widget.ScanBoxView;

/**
 * 扫描取景动画监听器
 *
 */
public class ScanLineAnimListener implements ValueAnimator.AnimatorUpdateListener {
    public final ScanBoxView view;

    public ScanLineAnimListener(ScanBoxView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs a float animator such as one from ValueAnimator.ofFloat; integer values
        // would throw ClassCastException.
        float value = (float) animation.getAnimatedValue();
        ScanBoxView.setAnimatedValue(view, value);
        if (null != ScanBoxView.getDirtyRect(view)) {
            view.invalidate(ScanBoxView.getDirtyRect(view));
        }

    }
}
