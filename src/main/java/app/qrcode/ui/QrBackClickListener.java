/*
 * Click listener that routes a back-button tap to the activity's onBackPressed, so it behaves like
 * the system back key.
 */
package app.qrcode.ui;

import android.view.View;

import com.mr.wang.scan.camera.qr.CreateQrCodeActivity;

public class QrBackClickListener implements View.OnClickListener {
    public final CreateQrCodeActivity activity;

    public QrBackClickListener(CreateQrCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
