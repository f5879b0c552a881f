/*
 * Shows a corner marker where the user taps, plays a shrink-then-blink animation on it, and asks
 * the camera controller to autofocus at that point. Each single-finger press removes the pending
 * FocusViewHider and posts it again with a 2000 ms delay, so the hide timer restarts on every tap.
 * Taps set the timer even before setCameraManager is called, but focusing and the marker happen
 * only once a controller is set.
 */
package com.mr.wang.camera.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.support.ThreadHandlers;
import app.scan.camera.CameraController;
import camera.view.FocusViewCallbackImpl;
import camera.view.FocusViewHider;
import camera.view.ScanCornerView;

public class FocusParentView extends FrameLayout{
    public final ScanCornerView focusView;
    public CameraController cameraManager = null;
    public Runnable resetFocusRunnable = new FocusViewHider(this);

    public FocusParentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        focusView = new ScanCornerView(context);
        focusView.setVisibility(View.INVISIBLE);
        addView(focusView);
    }

    public static ScanCornerView focusViewOf(FocusParentView view) {
        return view.focusView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event keeps this view as the receiver of the rest of each
        // gesture, but only a one-pointer press acts.
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getPointerCount() == 1) {
            float x = event.getX();
            float y = event.getY();

            ThreadHandlers.mainHandler.removeCallbacks(resetFocusRunnable);
            ThreadHandlers.mainHandler.postDelayed(resetFocusRunnable, 2000);

            // 点击的时候执行自动对焦
            if (cameraManager != null) {
                showFocusAt(x, y);
                cameraManager.autoFocus(x, y, new FocusViewCallbackImpl(this), getContext().getApplicationContext());
            }
        }

        return true;
    }

    /**
     * Clamps the marker centre so the marker stays inside the left, right and top edges, then
     * offsets it by half the marker's size. Example: with a 200-wide marker in a 1080-wide parent,
     * a tap at x=50 centres it at 100 (left 0), and a tap at x=1050 centres it at 980 (left 880).
     */
    public boolean showFocusAt(float x, float y) {
        focusView.setVisibility(View.VISIBLE);
        float focusX;
        float focusY;
        // 左边
        if (x < focusView.getWidth() / 2) {
            x = focusView.getWidth() / 2;
        }
        // 右边
        if (x > getMeasuredWidth() - focusView.getWidth()/2) {
            focusX = getMeasuredWidth() - focusView.getWidth()/2;
        } else {
            // 中间
            focusX = x;
        }

        // 上边
        if (y < focusView.getWidth() / 2) {
            focusY = focusView.getWidth() / 2;
        } else {
            focusY = y;
        }

        focusView.setX(focusX - focusView.getWidth() / 2);
        focusView.setY(focusY - focusView.getHeight() / 2);

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(focusView, "scaleX", 1.0f, 0.6f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(focusView, "scaleY", 1.0f, 0.6f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(focusView, "alpha", 1f, 0.4f, 1f, 0.4f, 1.0f, 0.4f, 1.0f);

        AnimatorSet set = new AnimatorSet();
        // Both scales shrink to 0.6 together, and the alpha blink runs only afterwards. Each
        // animator lasts 400 ms, and the blink ends fully opaque.
        set.play(scaleX).with(scaleY).before(alpha);
        set.setDuration(400);
        set.start();

        return true;
    }

    public void setCameraManager(CameraController cameraManager) {
        this.cameraManager = cameraManager;
    }
}
