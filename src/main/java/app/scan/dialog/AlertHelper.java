/*
 * Shows a single AlertDialog for the given Activity, either as a generic message or as a
 * discard-image confirmation. Both show methods build the dialog lazily into the shared
 * alertDialog field and reuse it afterwards, so whichever runs first fixes the text and buttons
 * that later calls show. Confirming runs the ConfirmListener when one was given; otherwise it
 * finishes the activity.
 */
package app.scan.dialog;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

/**
 * Dialog for prompting
 */
public class AlertHelper {

    /**
     * Created on the first show call and never reset here; dismissAlert and both show methods rely
     * on it being null until then.
     */
    public AlertDialog alertDialog;
    public Activity activity;
    public ConfirmListener callback;

    public AlertHelper(Activity activity) {
        this.activity = activity;
    }

    public void dismissAlert() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    public AlertHelper(Activity activity,ConfirmListener confirm) {
        this.activity = activity;
        this.callback=confirm;
    }

    /**
     * Show info
     */
    public void showMessage(String msg) {
        if (alertDialog == null) {
            // The message is only applied here, at creation; a later call with a different msg
            // reuses the existing dialog unchanged.
            alertDialog = new AlertDialog.Builder(activity).setTitle("提示")
                    .setMessage(msg).setPositiveButton("确定", (dialog, which) -> {
                        dismissAlert();
                        if(callback!=null){
                            callback.onConfirm();
                        }else{
                            if (activity != null && !activity.isFinishing()) {
                                activity.finish();
                            }
                        }

                    }).setNegativeButton("取消", (dialog, which) -> dismissAlert()).create();
        }
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    /**
     * Show confirm dialog before discarding the image
     */
    public void showDiscardConfirm() {
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(activity).setTitle("提示")
                    .setMessage("你将丢弃此图片，是否继续？").setPositiveButton("丢弃", (dialog, which) -> {
                        dismissAlert();
                        if (activity != null && !activity.isFinishing()) {
                            activity.finish();
                        }
                    }).setNegativeButton("取消", (dialog, which) -> dismissAlert()).create();
        }
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
