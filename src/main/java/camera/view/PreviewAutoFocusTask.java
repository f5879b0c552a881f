/*
 * Runnable that PreviewSizeTask posts onto the surface view. It reaches the CameraPreview through
 * owner.owner and calls cancelFocus on its preview listener, returning early if either is missing.
 */
package camera.view;

import com.mr.wang.camera.widget.CameraPreview;

public class PreviewAutoFocusTask implements Runnable{
    public final PreviewSizeTask owner;

    public PreviewAutoFocusTask(PreviewSizeTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (CameraPreview.surfaceViewOf(owner.owner.preview) == null || CameraPreview.previewListenerOf(owner.owner.preview) == null) {
            return;
        }
        CameraPreview.previewListenerOf(owner.owner.preview).cancelFocus();
    }
}
