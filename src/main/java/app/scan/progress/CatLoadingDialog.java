/*
 * Shows a non-cancelable, centered loading dialog whose progress view spins continuously on an
 * opaque accent-colored circle. show builds the dialog and the animation the first time it is used
 * and then shows the dialog. dismiss stops the spin, closes the dialog and then runs
 * dismissCallback if one is set. show must have run before dismiss, because dismiss uses
 * rotateAnimation and view directly.
 */
package app.scan.progress;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.mr.wang.scan.R;
import com.mr.wang.scan.widget.SolidCircleView;

public class CatLoadingDialog {
    public View view;
    public Dialog mDialog;
    public RotateAnimation rotateAnimation;

    /**
     * Built once and reused until dismiss clears mDialog; later calls only show it again.
     */
    public Dialog show(Activity activity) {
        if (mDialog == null) {
            mDialog = new Dialog(activity, R.style.PowerfulDialog);
            mDialog.setCancelable(false);
            mDialog.setContentView(R.layout.catloading_main);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.getWindow().setGravity(Gravity.CENTER);
            //init animations
            rotateAnimation = new RotateAnimation(360f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setDuration(1000);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            //set bg shape
            View v = mDialog.getWindow().getDecorView();
            SolidCircleView background = v.findViewById(R.id.bg);
            background.setColorAndAlpha(background.getResources().getColor(R.color.colorAccent), 255);
            //set view
            view = v.findViewById(R.id.progress);
            view.setAnimation(rotateAnimation);
        }
        mDialog.show();
        return mDialog;
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void dismiss() {
        rotateAnimation.cancel();
        view.clearAnimation();
        // mDialog is cleared only when the dialog was showing, so a dialog closed some other way
        // is reused by the next show; the callback runs in either case.
        if (isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
        if (dismissCallback != null) {
            dismissCallback.dismiss();
        }
    }

    public DismissCallback dismissCallback;

    public interface DismissCallback {
        void dismiss();
    }
}
