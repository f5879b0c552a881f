/*
 * Holds an opened android.hardware.Camera together with its id, facing and sensor orientation. The
 * id, facing and orientation are fixed at construction, but the camera field can be reassigned.
 * CameraOpener creates it, and toString joins the parts as "Camera #id : facing,orientation".
 */
package camera.device;

import android.hardware.Camera;

import app.util.StringUtils;

public final class CameraDevice {
    public Camera camera;
    public final CameraFacing facing;
    public final int orientation;
    public final int cameraId;

    public CameraDevice(int cameraId, Camera camera, CameraFacing facing, int orientation) {
        this.cameraId = cameraId;
        this.camera = camera;
        this.facing = facing;
        this.orientation = orientation;
    }

    @Override
    public String toString() {
        return StringUtils.builder("Camera #")
                .append(cameraId)
                .append(" : ")
                .append(facing)
                .append(',')
                .append(orientation)
                .toString();
    }
}
