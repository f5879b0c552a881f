/*
 * Shows a short message in a small centred dialog that closes itself two seconds later. showTip
 * posts a TipDismissTask to the main handler. The dismiss listener both notifies the
 * DismissListener and removes every pending post of that task, so a manual dismissTip also cancels
 * the timer.
 */
package app.scan.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TextView;

import com.mr.wang.scan.R;
import app.config.AppConfig;

import app.ui.base.CustomDialog;
import app.ui.base.DialogController;
import app.support.ThreadHandlers;

public class TipDialog {
    /**
     * The dismiss task is created once per instance so removeCallbacks can match the same Runnable
     * that showTip posts.
     */
    public TipDialog() {
        this.dismissTask = new TipDismissTask(this);
    }

    public CustomDialog dialog;
    public DismissListener listener;
    public Runnable dismissTask;

    public TipDialog(DismissListener listener) {
        this();
        this.listener = listener;
    }

    public void showTip(Activity activity, String msg) {
        if (this.dialog == null) {
            CustomDialog.Builder builder = new CustomDialog.Builder(activity);
            DialogController.Params params = builder.params;
            params.layoutId = R.layout.dialog_tips;
            params.cancelable = true;
            params.width = AppConfig.appContext.getResources().getDimensionPixelSize(R.dimen.dialog_width_center);
            params.dismissListener = new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (listener != null) {
                        listener.dismiss();
                    }
                    ThreadHandlers.mainHandler.removeCallbacks(dismissTask);
                }
            };
            this.dialog = builder.create();
        }
        TextView tip = this.dialog.findView(R.id.content);
        tip.setText(msg);
        if (!this.dialog.isShowing()) {
            this.dialog.show();
        }
        // Each call posts another timer without removing earlier ones, so calls at 0 ms and 1500
        // ms dismiss the dialog at 2000 ms.
        ThreadHandlers.mainHandler.postDelayed(this.dismissTask, 2000L);
    }

    public void dismissTip() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    public interface DismissListener {
        void dismiss();
    }
}
