/*
 * When run, marks the camera activity's scan-QR tab as selected and its create-QR tab as
 * unselected.
 */
package app.scan.camera.callbacks;

import com.mr.wang.scan.camera.QrScanCameraActivity;

public class ScanButtonStateRunnable implements Runnable{
    public final QrScanCameraActivity activity;

    public ScanButtonStateRunnable(QrScanCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        QrScanCameraActivity.getScanQrTab(activity).setSelected(true);
        QrScanCameraActivity.getCreateQrTab(activity).setSelected(false);
    }
}
