/*
 * Handles autofocus results for CameraController. After a failure it runs controller.autoFocus
 * again at the stored point with the stored callback; success, or running out of retries, resets
 * the count and hides the focus indicator.
 */
package app.scan.preview;

import android.hardware.Camera;

import app.scan.camera.CameraController;

import app.config.AppConfig;


/**
 * 自动聚焦
 */
public class AutoFocusManager implements Camera.AutoFocusCallback {

    public CameraController controller;
    public int retryCount = 0,maxRetries = 4;// 失败重试次数上限
    public FocusCallback callback;
    public float focusX;// 上一次对焦位置
    public float focusY;


    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // retryCount climbs from 0 to 5 before this check fails, so one request gets up to five
        // retries after the first attempt.
        if(!success && retryCount <= maxRetries) {
            retryCount ++;
            if(controller != null) {
                // 使用上一次聚焦的坐标
                controller.autoFocus(focusX,focusY,callback,AppConfig.appContext);
            }
            return;
        }
        retryCount = 0;
        if(callback != null)
            callback.hideFocus();
    }

    public AutoFocusManager(CameraController controller){
        this.controller = controller;
    }
}
