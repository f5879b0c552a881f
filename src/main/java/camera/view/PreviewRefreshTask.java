/*
 * Runnable that calls shutdown on a CameraPreview's camera manager, and does nothing when no
 * manager is set.
 */
package camera.view;

import com.mr.wang.camera.widget.CameraPreview;

public class PreviewRefreshTask implements Runnable {
    public final CameraPreview preview;

    public PreviewRefreshTask(CameraPreview preview) {
        this.preview = preview;
    }

    @Override
    public void run() {
        if (CameraPreview.cameraManagerOf(preview) != null) {
            CameraPreview.cameraManagerOf(preview).shutdown();
        }

    }
}
