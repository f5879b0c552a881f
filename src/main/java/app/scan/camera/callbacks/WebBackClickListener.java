/*
 * Forwards any click on its view to the web activity's onBackPressed, so the view acts like the
 * system back key.
 */
package app.scan.camera.callbacks;

import android.view.View;

import com.mr.wang.scan.camera.WebActivity;

public class WebBackClickListener implements View.OnClickListener {
    public final WebActivity activity;

    public WebBackClickListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
