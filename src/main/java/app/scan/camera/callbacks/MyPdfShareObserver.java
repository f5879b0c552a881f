/*
 * Observer of the document export. It keeps the disposable on the activity, shows loading until
 * the export ends, and hands the written file's path to the system share sheet.
 */
package app.scan.camera.callbacks;

import app.config.AppConfig;
import app.support.ShareHelper;

import com.mr.wang.scan.camera.MyPdfActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Shares the exported document through the system share sheet, with the loading dialog shown while it is written.
 */
public class MyPdfShareObserver implements Observer<String> {
    public final MyPdfActivity activity;

    public MyPdfShareObserver(MyPdfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Stored so the activity can dispose of a running export.
        MyPdfActivity.setDisposable(activity, d);
        MyPdfActivity.showLoading(activity);
    }

    @Override
    public void onNext(String path) {
        // The share sheet opens before loading is hidden in onComplete.
        ShareHelper.shareFile("分享", path, activity);
    }

    @Override
    public void onError(Throwable e) {
        // Loading is hidden here as well, since onComplete does not follow an error.
        AppConfig.showToast("分享失败");
        MyPdfActivity.hideLoading(activity);
    }

    @Override
    public void onComplete() {
        MyPdfActivity.hideLoading(activity);
    }
}
