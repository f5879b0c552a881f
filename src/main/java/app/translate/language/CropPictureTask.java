/*
 * Turns one captured camera frame into a cropped bitmap and hands it to the crop screen.
 * PictureCallback posts it to the main handler. run() stops capture and picks a crop rectangle
 * from the measured root and preview views. It then decodes the picture bytes with the callback's
 * rotation, publishes the bitmap as a sticky MaskConfig event and opens PictureCropActivity.
 */
package app.translate.language;

import android.graphics.Rect;

import app.config.AppConfig;

import com.mr.wang.scan.camera.PictureCropActivity;
import com.mr.wang.scan.camera.translate.TranslateActivity;

import app.history.MaskConfig;
import app.support.Analytics;

import org.greenrobot.eventbus.EventBus;

public class CropPictureTask implements Runnable {
    public final PictureCallback callback;

    public final byte[] pictureData;

    public CropPictureTask(PictureCallback callback, byte[] pictureData) {
        this.callback = callback;
        this.pictureData = pictureData;
    }

    @Override
    public void run() {
        TranslateActivity.stopCapture(callback.activity);

        int rootHeight = TranslateActivity.getRootView(callback.activity).getMeasuredHeight();
        MaskConfig maskConfig = new MaskConfig();
        Analytics.logEvent("take_picture_translate", null);
        Rect cropRect;
        // 预览高于根视图时取整个根视图，否则把预览框换算成图片上的区域
        if (TranslateActivity.getCameraPreview(callback.activity).getMeasuredHeight() > rootHeight) {
            cropRect = new Rect(0, 0, TranslateActivity.getRootView(callback.activity).getMeasuredWidth(), TranslateActivity.getRootView(callback.activity).getMeasuredHeight());
        } else {
            Rect frameRect = new Rect(0, 0, TranslateActivity.getCameraPreview(callback.activity).getMeasuredWidth(), TranslateActivity.getCameraPreview(callback.activity).getMeasuredHeight());
            cropRect = TranslateActivity.getCameraPreview(callback.activity).convertRectToPreview(frameRect);
        }
        // The rotation is the value the PictureCallback was built with, applied while the bytes
        // are decoded and cropped.
        maskConfig.bitmap = AppConfig.decodeCroppedBitmap(pictureData, cropRect, callback.rotation, 1.0f);
        maskConfig.maskType = -1;
        // Posted sticky so that PictureCropActivity, which is launched only on the next line, can
        // still receive the bitmap after it registers.
        EventBus.getDefault().postSticky(maskConfig);
        PictureCropActivity.launch(callback.activity, 3, 13);
        // Zero for both animation resources removes the window transition between the two screens.
        callback.activity.overridePendingTransition(0, 0);

    }
}
