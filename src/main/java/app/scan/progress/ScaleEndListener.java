/*
 * When the scale animation ends and the view's pressed flag is false, animates the view back to
 * normal size over 200 ms; a view that is still pressed keeps its current scale.
 */
package app.scan.progress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.mr.wang.scan.widget.ScaleImageView;

/**
 * 图标动画结束的回调，主要用来恢复图标的比例
 */
public class ScaleEndListener extends AnimatorListenerAdapter {

    public final ScaleImageView view;

    public ScaleEndListener(ScaleImageView view) {
        this.view = view;
    }

    @Override public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (!view.pressed) {
            view.animate().scaleX(1).scaleY(1).setDuration(200).start();
        }
    }
}
