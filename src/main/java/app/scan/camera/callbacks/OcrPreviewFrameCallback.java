/*
 * Handles a taken picture for OCR. On the main thread it cuts the JPEG to the visible card mask,
 * or to the whole root view when no mask shows, posts it as a sticky MaskConfig and opens the crop
 * screen without an animation.
 */
package app.scan.camera.callbacks;

import android.graphics.Rect;
import android.view.View;

import com.mr.wang.scan.camera.OcrCameraActivity;
import com.mr.wang.scan.camera.PictureCropActivity;

import app.config.AppConfig;
import app.history.MaskConfig;
import app.support.ThreadHandlers;

import org.greenrobot.eventbus.EventBus;

/**
 * Takes the picture for OCR: crops it to the card mask (or to the whole view without a mask) and
 * opens the crop screen with it.
 */
public class OcrPreviewFrameCallback implements app.scan.preview.PictureCallback {
    public final OcrCameraActivity activity;
    public final int rotation;

    public OcrPreviewFrameCallback(OcrCameraActivity activity, int rotation) {
        this.activity = activity;
        this.rotation = rotation;
    }

    @Override
    public void onPicture(final byte[] pictureData) {
        // Cleared at once on the calling thread, before the main-thread work.
        activity.capturing = false;
        // The views are read on the main thread.
        ThreadHandlers.mainHandler.post(() -> {
            OcrCameraActivity.cancelRecognition(activity);
            View root = OcrCameraActivity.getRootView(activity);
            boolean card = OcrCameraActivity.getMaskView(activity).getVisibility() == View.VISIBLE;
            Rect frame = card ? OcrCameraActivity.getMaskView(activity).getFrameRect()
                    : new Rect(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            MaskConfig maskConfig = new MaskConfig();
            // The frame is in view coordinates; convertRectToPreview maps it to the picture, which
            // decodeCroppedBitmap then rotates, clamps and keeps at scale 1.0.
            maskConfig.bitmap = AppConfig.decodeCroppedBitmap(pictureData, activity.cameraPreview.convertRectToPreview(frame), rotation, 1.0f);
            // -1 marks a picture that was not cut to a mask, as with a picked picture.
            maskConfig.maskType = card ? OcrCameraActivity.getMaskView(activity).getMaskType() : -1;
            EventBus.getDefault().postSticky(maskConfig);
            // The card type becomes the history entry's type: 0 for text, the mask type for a card.
            PictureCropActivity.launch(activity, OcrCameraActivity.getCardType(activity), card ? maskConfig.maskType : 0);
            activity.overridePendingTransition(0, 0);
        });
    }
}
