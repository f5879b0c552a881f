/*
 * Observer of a picture loaded for OCR. Subscribing restarts the recognition state on the
 * activity. A loaded bitmap is posted as a sticky MaskConfig and the crop screen opens; both ends
 * of the stream cancel the recognition state.
 */
package app.scan.camera.callbacks;

import android.graphics.Bitmap;
import android.view.View;

import com.mr.wang.scan.camera.OcrCameraActivity;
import com.mr.wang.scan.camera.PictureCropActivity;

import app.config.AppConfig;
import app.history.MaskConfig;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

/**
 * A picture picked for OCR: shown on the crop screen, or "图片获取失败".
 */
public class OcrLocalPictureObserver implements Observer<Bitmap> {
    public final OcrCameraActivity activity;

    public OcrLocalPictureObserver(OcrCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
        OcrCameraActivity.setSubscription(activity, d);
        // Keeping the disposable lets the activity cancel the load.
        OcrCameraActivity.restartRecognition(activity);
    }

    @Override
    public void onNext(Bitmap bitmap) {
        // Sticky, so the crop screen can still read it after it starts.
        MaskConfig maskConfig = new MaskConfig();
        maskConfig.bitmap = bitmap;
        // -1 marks a picture that was not cut to a mask.
        maskConfig.maskType = -1;
        EventBus.getDefault().postSticky(maskConfig);
        boolean card = OcrCameraActivity.getMaskView(activity).getVisibility() == View.VISIBLE;
        // With the card mask visible, the mask type goes to the crop screen; otherwise 0 is
        // passed.
        PictureCropActivity.launch(activity, OcrCameraActivity.getCardType(activity), card ? OcrCameraActivity.getMaskView(activity).getMaskType() : 0);
        // 0 and 0 turn the screen change animation off.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onError(Throwable e) {
        AppConfig.showToast("图片获取失败");
        OcrCameraActivity.cancelRecognition(activity);
    }

    @Override
    public void onComplete() {
        OcrCameraActivity.cancelRecognition(activity);
    }
}
