/*
 * Opens a hardware camera by id and wraps it in a CameraDevice, with the facing and orientation
 * read from CameraInfo. It returns null when the device has no cameras, when the id is at or above
 * the camera count, or when Camera.open returns null. A negative id means automatic selection: the
 * first back-facing camera, or camera 0 if none faces back.
 */
package camera.device;

import android.hardware.Camera;

public class CameraOpener {
    private static final String TAG = CameraOpener.class.getName();

    /**
     * 打开相机设备硬件
     */
    public static CameraDevice openCamera(int cameraId) {
        int count = Camera.getNumberOfCameras();
        //检查硬件设备是否存在
        if (count == 0){
            return null;
        }
        //检查相机ID
        if (cameraId >= count){
            return null;
        }
        //自动模式, 开启后置摄像头
        if (cameraId <= -1){
            // cameraId doubles as the loop index, so on a match it stops at that id; without a
            // match it ends equal to count.
            for (cameraId = 0; cameraId < count; cameraId++) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, info);
                // CameraInfo.facing is 0 for back and 1 for front, which matches the enum's
                // ordinal order.
                if (CameraFacing.values()[info.facing] == CameraFacing.BACK) {
                    break;
                }
            }
            // Example: two cameras that both face front leave cameraId at 2, which is reset here
            // to 0.
            if (cameraId == count){
                cameraId = 0;
            }
        }
        // Info is read again for the final id, because the loop's copy is out of scope and is
        // never filled when an explicit id was given.
        Camera.CameraInfo info     = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        Camera            camera   = Camera.open(cameraId);
        if (camera == null) {
            return null;
        }else{
            return new CameraDevice(cameraId, camera, CameraFacing.values()[info.facing], info.orientation);
        }
    }
}
