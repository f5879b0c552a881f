package app.qrcode.ui;

import app.config.AppConfig;

import com.mr.wang.scan.camera.qr.CreateCodeActivity;


import app.support.ShareHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;

public class ShareObserver implements Observer<String> {
    public final CreateCodeActivity activity;

    public ShareObserver(CreateCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
        CreateCodeActivity.showLoading(activity);
    }

    @Override
    public void onNext(String path) {

        if (null != activity) {
            ShareHelper.Builder builder = new ShareHelper.Builder(activity);
            builder.contentType = "image/*";
            builder.setShareFileUri(ShareHelper.getFileUri(activity, "image/*", new File(path)));
            builder.title = "Share";
            builder.build().share();
        }
    }

    @Override
    public void onError(Throwable e) {
        AppConfig.showToast("分享失败");
        CreateCodeActivity.dismissLoading(activity);
    }

    @Override
    public void onComplete() {
        // Unlike the save observer, no busy flag is cleared here.
        CreateCodeActivity.dismissLoading(activity);
    }
}
