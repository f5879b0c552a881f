/*
 * An image view that shrinks to 88% while pressed and grows back on release. createAnimator builds
 * one 200 ms X/Y scale set for each direction, and setPressed chooses which one to start.
 */
package com.mr.wang.scan.widget;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.scan.progress.ScaleEndListener;

public class ScaleImageView extends AppCompatImageView {

    /**
     * Field initializers run in declaration order before the constructor body. The interpolator
     * and listener must stay above pressAnimator and releaseAnimator, or createAnimator would see
     * a null interpolator.
     */
    public AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
    public AnimatorListenerAdapter animatorListener = new ScaleEndListener(this);
    public boolean pressed;
    public AnimatorSet pressAnimator = createAnimator(true);
    public AnimatorSet releaseAnimator = createAnimator(false);

    public ScaleImageView(Context context) {
        this(context, null);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only pressAnimator gets the ScaleEndListener; releaseAnimator has no listener.
        pressAnimator.addListener(animatorListener);
    }


    /**
     * true builds the press set, scaling 1 to 0.88 on both axes; false builds the reverse, 0.88 to
     * 1. Both axes run together with an accelerate-decelerate curve.
     */
    public final AnimatorSet createAnimator(boolean pressed) {
        ObjectAnimator yAnimator;
        if (pressed) {
            yAnimator = ObjectAnimator.ofFloat(this, View.SCALE_Y, 1f, 0.88f);
        } else {
            yAnimator = ObjectAnimator.ofFloat(this, View.SCALE_Y, 0.88f, 1f);
        }

        ObjectAnimator xAnimator;
        if (pressed) {
            xAnimator = ObjectAnimator.ofFloat(this, View.SCALE_X, 1f, 0.88f);
        } else {
            xAnimator = ObjectAnimator.ofFloat(this, View.SCALE_X, 0.88f, 1f);
        }

        yAnimator.setDuration(200);
        xAnimator.setDuration(200);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(xAnimator).with(yAnimator);
        animatorSet.setInterpolator(interpolator);
        return animatorSet;
    }


    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // The pressed flag is recorded before choosing an animation, so it reflects the release
        // even when the release animation is not started below.
        this.pressed = pressed;
        AnimatorSet animatorSet;
        if (pressed) {
            animatorSet = pressAnimator;
        } else if (pressAnimator.isRunning()) {
            return;
        } else {
            animatorSet = releaseAnimator;
        }
        animatorSet.start();
    }


}
