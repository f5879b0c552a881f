/*
 * Runnable that first stops a CameraPreview's preview and then closes its camera manager. It does
 * nothing when no manager is set.
 */
package camera.view;

import com.mr.wang.camera.widget.CameraPreview;

public class PreviewStartTask implements Runnable {

    public final CameraPreview preview;

    public PreviewStartTask(CameraPreview preview) {
        this.preview = preview;
    }

    @Override
    public void run() {
        if (CameraPreview.cameraManagerOf(preview) != null) {
            CameraPreview.cameraManagerOf(preview).stopPreview();
            CameraPreview.cameraManagerOf(preview).close();
        }
    }
}
