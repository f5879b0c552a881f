/*
 * Camera facing. CameraOpener indexes values() with CameraInfo.facing, so BACK must stay at
 * ordinal 0.
 */
package camera.device;

public enum CameraFacing {
    BACK, FRONT
}
