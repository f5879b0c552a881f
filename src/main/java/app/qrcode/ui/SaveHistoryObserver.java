/*
 * RxJava observer for saving a generated code image. Subscribing shows the loading indicator. Each
 * emitted file path marks the save dialog as shown; when saving is enabled in AppConfig, it also
 * records a history entry with the activity's code type and content, the path and the current
 * time, then shows a success tip. Error and completion both hide the indicator and clear
 * activity.saving.
 */
package app.qrcode.ui;

import app.config.AppConfig;

import com.mr.wang.scan.bean.HistoryBean;
import com.mr.wang.scan.camera.qr.CreateCodeActivity;

import app.scan.dialog.CommonDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class SaveHistoryObserver implements Observer<String> {
    public final CreateCodeActivity activity;

    public SaveHistoryObserver(CreateCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
        CreateCodeActivity.showLoading(activity);
    }

    @Override
    public void onNext(String path) {
        CommonDialog.markCommonShown(CommonDialog.saveIndex);
        if (AppConfig.isSaveEnabled()) {
            HistoryBean historyBean = new HistoryBean();
            historyBean.setFolderType(HistoryBean.QR_TYPE);
            historyBean.setType(CreateCodeActivity.getCodeType(activity));
            historyBean.setImgUrl(path);
            historyBean.setCreateTime(System.currentTimeMillis());
            historyBean.setContent(CreateCodeActivity.getContent(activity));
            AppConfig.saveHistory(historyBean, false);
            CreateCodeActivity.getTipDialog(activity).showTip(activity, "保存成功");
        }
    }

    @Override
    public void onError(Throwable e) {
        AppConfig.showToast("保存失败");
        CreateCodeActivity.dismissLoading(activity);
        // Reset here as well as in onComplete, because RxJava calls only one of the two terminal
        // methods.
        activity.saving = false;
    }

    @Override
    public void onComplete() {
        CreateCodeActivity.dismissLoading(activity);
        activity.saving = false;
    }
}
