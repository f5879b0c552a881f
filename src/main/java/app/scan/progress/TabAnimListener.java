/*
 * On each animator frame, casts the animated value to int, passes it to TabAnimView.setScale and
 * redraws the view, so the animator must produce integer values.
 */
package app.scan.progress;

import android.animation.ValueAnimator;

import com.mr.wang.scan.widget.TabAnimView;

public class TabAnimListener implements ValueAnimator.AnimatorUpdateListener {

    public final TabAnimView view;

    public TabAnimListener(TabAnimView view) {
        this.view = view;
    }

    @Override public void onAnimationUpdate(ValueAnimator animator) {
        int scale = (int) animator.getAnimatedValue();
        TabAnimView.setScale(view, scale);
        view.invalidate();
    }
}
