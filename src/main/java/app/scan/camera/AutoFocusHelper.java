/*
 * Keeps a camera refocusing. start posts run on quickHandler, run asks for one autofocus, and the
 * callback posts run again after INTERVAL ms while running holds. stop clears the flag and removes
 * pending posts; a focus already under way still calls back, but it does not post again. running
 * is volatile because stop and the callback may run on different threads.
 */
package app.scan.camera;

import android.hardware.Camera;

import app.support.ThreadHandlers;

/**
 * 连续自动聚焦: asks the camera to focus again every two seconds until stopped.
 */
public class AutoFocusHelper implements Runnable, Camera.AutoFocusCallback {
    public static final long INTERVAL = 2000;

    public final Camera camera;
    public volatile boolean running;

    public AutoFocusHelper(Camera camera) {
        this.camera = camera;
    }

    public void start() {
        running = true;
        ThreadHandlers.quickHandler.post(this);
    }

    public void stop() {
        running = false;
        ThreadHandlers.quickHandler.removeCallbacks(this);
    }

    @Override
    public void run() {
        // Also ends the loop when stop came between the post and this run.
        if (!running || camera == null) return;
        try {
            camera.autoFocus(this);
        } catch (RuntimeException e) {
            // the camera was released meanwhile
            running = false;
        }
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (running) ThreadHandlers.quickHandler.postDelayed(this, INTERVAL);
    }
}
