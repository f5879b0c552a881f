/*
 * On each frame of an Integer-valued animator, stores the value as the CameraMaskView's alpha and
 * redraws only the region in rect.
 */
package app.scan.progress;

import android.animation.ValueAnimator;
import android.graphics.Rect;

import com.mr.wang.scan.widget.CameraMaskView;

public class MaskAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final CameraMaskView view;
    public final Rect rect;

    public MaskAnimatorListener(CameraMaskView view, Rect rect) {
        this.view = view;
        this.rect = rect;
    }

    @Override public void onAnimationUpdate(ValueAnimator animation) {
        Integer value = (Integer) animation.getAnimatedValue();
        view.alpha = value;
        this.view.invalidate(rect);
    }
}
