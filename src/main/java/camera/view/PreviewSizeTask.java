/*
 * Runnable tied to a CameraPreview.StartPreviewTask. When a camera manager exists, it hands the
 * manager's preview size and the preview's measured height to the AspectSurfaceView, then requests
 * a layout so that view's onMeasure resizes it. Either way, it then posts PreviewAutoFocusTask.
 */
package camera.view;

import com.mr.wang.camera.widget.CameraPreview;

public class PreviewSizeTask implements Runnable{
    public final CameraPreview.StartPreviewTask owner;

    public PreviewSizeTask(CameraPreview.StartPreviewTask startPreviewTask) {
        this.owner = startPreviewTask;
    }

    @Override
    public void run() {
        if (CameraPreview.cameraManagerOf(owner.preview) != null) {
            AspectSurfaceView surface = CameraPreview.surfaceViewOf(owner.preview);
            surface.previewSize = CameraPreview.cameraManagerOf(owner.preview).getPreviewSize();
            // The container's height becomes the floor, so the surface scales up until it fills
            // the container vertically.
            surface.minHeight = owner.preview.getMeasuredHeight();
            surface.requestLayout();
        }
        // Posted even when no manager exists, so the surface view must be non-null at this point.
        CameraPreview.surfaceViewOf(owner.preview).post(new PreviewAutoFocusTask(this));
    }
}
