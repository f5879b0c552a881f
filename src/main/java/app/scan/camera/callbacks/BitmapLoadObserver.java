/*
 * Takes a loaded bitmap from an RxJava stream and hands it to the scan activity's camera preview
 * for decoding. The activity's loading state shows from subscription until the stream completes or
 * fails.
 */
package app.scan.camera.callbacks;

import android.graphics.Bitmap;

import app.config.AppConfig;

import com.mr.wang.camera.widget.CameraPreview;
import com.mr.wang.scan.camera.QrScanCameraActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class BitmapLoadObserver implements Observer<Bitmap> {
    public final QrScanCameraActivity activity;

    public BitmapLoadObserver(QrScanCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
        QrScanCameraActivity.showLoading(activity);
    }

    @Override
    public void onNext(Bitmap bitmap) {
        CameraPreview cameraPreview = activity.cameraPreview;
        // A null bitmap, or a preview that is not set yet, is skipped without any message;
        // onComplete still hides the loading state.
        if (cameraPreview != null && bitmap != null) {
            cameraPreview.decode(bitmap);
        }
    }

    @Override
    public void onError(Throwable e) {
        // After an error RxJava does not call onComplete, so loading must also be hidden here,
        // after the toast.
        AppConfig.showToast("图片加载失败");
        QrScanCameraActivity.hideLoading(activity);
    }

    @Override
    public void onComplete() {
        QrScanCameraActivity.hideLoading(activity);

    }
}
