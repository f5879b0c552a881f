/*
 * Handles picks from the Wi-Fi security-type popup: it writes the chosen label into the type
 * field, closes the popup and animates the password section. Position 2 collapses the section to
 * zero height, hides it and clears the password; other positions reveal it and expand it back. The
 * expanded height is stored in the activity as popupHeight, and type selection stays disabled
 * while an animation runs.
 */
package app.qrcode.ui;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.mr.wang.scan.camera.qr.WifiActivity;

public class WifiTypeItemClickListener implements AdapterView.OnItemClickListener {
    public final WifiActivity activity;

    public WifiTypeItemClickListener(WifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WifiActivity.getTypeEdit(activity).setText(WifiActivity.getTypeList(activity).get(position));
        WifiActivity.getPopupWindow(activity).dismiss();
        if (position == 2) {
            if (WifiActivity.getPasswordLayout(activity).getVisibility() != View.GONE) {
                // The full height is measured only the first time the section collapses; later
                // expansions animate back to this cached value.
                if (WifiActivity.getPopupHeight(activity) == 0) {
                    WifiActivity.setPopupHeight(activity, WifiActivity.getPasswordLayout(activity).getMeasuredHeight());
                }
                ValueAnimator valueAnimator = ValueAnimator.ofInt(WifiActivity.getPopupHeight(activity), 0);
                //设置时间
                valueAnimator.setDuration(350);

                //添加监听
                valueAnimator.addUpdateListener((animation) -> {
                    //设置数值到控件高度上
                    int value = (int) animation.getAnimatedValue();
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) WifiActivity.getPasswordLayout(activity).getLayoutParams();
                    lp.height = value;
                    WifiActivity.getPasswordLayout(activity).setLayoutParams(lp);
                    // At 0 the collapse is finished: selection is enabled again and the section is
                    // set to GONE.
                    if (value == 0) {
                        WifiActivity.setTypeSelectable(activity, true);
                        WifiActivity.getPasswordLayout(activity).setVisibility(View.GONE);
                    } else {
                        WifiActivity.setTypeSelectable(activity, false);
                    }

                });

                valueAnimator.start();

                // The password is cleared as soon as the collapse starts, not when it ends.
                WifiActivity.getPasswordEdit(activity).setText("");
            }

        } else {
            // Expansion starts only from GONE, so picking other non-2 types again does not restart
            // the animation.
            if (WifiActivity.getPasswordLayout(activity).getVisibility() == View.GONE) {
                WifiActivity.getPasswordLayout(activity).setVisibility(View.VISIBLE);
                ValueAnimator valueAnimator = ValueAnimator.ofInt(0, WifiActivity.getPopupHeight(activity));
                //设置时间
                valueAnimator.setDuration(350);

                //添加监听
                valueAnimator.addUpdateListener((animation) -> {
                    //设置数值到控件高度上
                    int value = (int) animation.getAnimatedValue();
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) WifiActivity.getPasswordLayout(activity).getLayoutParams();
                    lp.height = value;
                    WifiActivity.getPasswordLayout(activity).setLayoutParams(lp);
                    // Selection turns back on only when the animated height reaches popupHeight,
                    // the end value.
                    WifiActivity.setTypeSelectable(activity, value == WifiActivity.getPopupHeight(activity));
                });

                valueAnimator.start();
            }
        }
    }
}
