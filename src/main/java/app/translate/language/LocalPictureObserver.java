/*
 * Observes the bitmap of a picture picked from local storage. onSubscribe stores the subscription
 * on TranslateActivity. The emitted bitmap goes to PictureCropActivity through a sticky
 * MaskConfig, just as in CropPictureTask. Both error and completion call stopCapture; error also
 * logs an event and shows a failure message.
 */
package app.translate.language;

import android.graphics.Bitmap;
import android.os.Looper;

import app.config.AppConfig;

import com.mr.wang.scan.camera.PictureCropActivity;
import com.mr.wang.scan.camera.translate.TranslateActivity;

import app.history.MaskConfig;
import app.support.Analytics;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class LocalPictureObserver implements Observer<Bitmap> {

    public final TranslateActivity activity;

    public LocalPictureObserver(TranslateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        TranslateActivity.setDisposable(activity, disposable);
        // restartCapture runs only when onSubscribe is called on the main thread; subscribing from
        // any other thread skips it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            TranslateActivity.restartCapture(activity);
        }
    }

    @Override
    public void onNext(Bitmap picture) {
        MaskConfig maskConfig = new MaskConfig();
        maskConfig.bitmap = picture;
        maskConfig.maskType = -1;
        EventBus.getDefault().postSticky(maskConfig);
        Analytics.logEvent("take_local_picture_success", null);
        PictureCropActivity.launch(activity, 3, 13);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onError(Throwable e) {
        Analytics.logEvent("take_local_picture_error", null);
        AppConfig.showMessage("图片获取失败");
        TranslateActivity.stopCapture(activity);
    }

    @Override
    public void onComplete() {
        TranslateActivity.stopCapture(activity);
    }
}
