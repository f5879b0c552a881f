/*
 * Puts an AutoProgressView inside a non-cancelable CustomDialog built from the Builder's activity,
 * title and dismiss listener. showProgress shows the dialog and starts a progress run.
 * hideProgress jumps to 100% and updateMessage shows an error. Each of them then dismisses the
 * dialog on the main handler after a short delay so the final state stays visible, and skips the
 * dismiss if the dialog is no longer showing.
 */
package app.scan.progress;

import android.app.Activity;
import android.content.DialogInterface;

import app.ui.base.CustomDialog;
import app.ui.base.DialogController;

import app.config.AppConfig;

import app.support.ThreadHandlers;
import app.ads.store.ScreenMetrics;

/**
 * 百分比扫描进度对话框
 */
public class ScanProgressDialog {

    public final AutoProgressView progressView;
    public final CustomDialog dialog;

    public ScanProgressDialog(Builder builder, EmptyPlaceholder placeholder) {
        progressView = new AutoProgressView(Builder.getActivity(builder));
        progressView.setTitle(builder.title);
        CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(Builder.getActivity(builder));
        DialogController.Params params = dialogBuilder.params;
        params.customView = progressView;
        params.cancelable = false;
        params.dismissListener = builder.dismissListener;
        // The width is the screen width minus the pixels ScreenMetrics.dpToPx gives for 52; e.g.
        // 1080 minus 156 gives 924.
        dialogBuilder.params.width = ScreenMetrics.getScreenWidth(AppConfig.appContext) - ScreenMetrics.dpToPx(AppConfig.appContext, 52);
        dialog = dialogBuilder.create();
    }

    public void updateMessage(String msg) {
        if (progressView != null) {
            progressView.showError(msg);
        }

        ThreadHandlers.mainHandler.postDelayed(() -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }, 500);
    }

    public void hideProgress() {
        if (progressView != null) {
            progressView.finish();
        }
        ThreadHandlers.mainHandler.postDelayed(() -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }, 200);
    }

    public static class Builder {
        public String title;

        public Activity activity;

        public DialogInterface.OnDismissListener dismissListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public static Activity getActivity(Builder builder) {
            return builder.activity;
        }

        public ScanProgressDialog build() {
            // The constructor ignores the placeholder argument, so null is passed.
            return new ScanProgressDialog(this, null);
        }
    }

    public void showProgress() {
        // Shows the dialog only if it is hidden, but restarts the progress run on every call.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }

        if (progressView != null) {
            progressView.start();
        }
    }
}
