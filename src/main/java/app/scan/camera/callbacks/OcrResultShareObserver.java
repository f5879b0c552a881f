/*
 * Observer of an export stream that emits file paths: each path goes to ShareHelper for sharing,
 * and the Disposable from subscribe is kept on the activity. RxJava calls either onError or
 * onComplete, never both, so each hides loading.
 */
package app.scan.camera.callbacks;

import com.mr.wang.scan.camera.OcrResultActivity;

import app.config.AppConfig;
import app.support.ShareHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;


/**
 * Shares the exported file. Loading shows on subscribe (closing it cancels the export) and hides
 * on error or completion.
 */
public class OcrResultShareObserver implements Observer<String> {
    public final OcrResultActivity activity;

    public OcrResultShareObserver(OcrResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Stored before loading shows, so the handle exists by the time the loading view can be
        // closed.
        OcrResultActivity.setExportDisposable(activity, d);
        OcrResultActivity.showLoading(activity);
    }

    @Override
    public void onNext(String path) {
        // Runs once per emitted path.
        ShareHelper.shareFile("分享", path, activity);
    }

    @Override
    public void onError(Throwable e) {
        AppConfig.showToast("分享失败");
        OcrResultActivity.hideLoading(activity);
    }

    @Override
    public void onComplete() {
        OcrResultActivity.hideLoading(activity);
    }
}
