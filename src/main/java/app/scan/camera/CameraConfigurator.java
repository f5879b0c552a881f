/*
 * Works out the camera's display orientation and its preview and picture sizes, then writes them
 * into the camera. computeDisplayOrientation must run first: it combines the screen rotation with
 * the camera's mounting angle and fills screenSize, previewSize and pictureSize, which
 * applyParameters dereferences. applyParameters pushes focus, scene, exposure, sizes and
 * orientation to the hardware, then reads the preview size back so the fields match what the
 * driver accepted. Results live in public fields that CameraController reads.
 */
package app.scan.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

import camera.device.CameraDevice;
import camera.device.CameraFacing;

import app.scan.Resolution;

import com.google.zxing.client.android.camera.CameraConfigurationUtils;

/**
 * 相机设置
 */
public final class CameraConfigurator {
    public final Context context;

    public Point screenSize;// 屏幕分辨率
    /**
     * Degrees passed to Camera.setDisplayOrientation; always equal to cameraOrientation after
     * computeDisplayOrientation.
     */
    public int displayOrientation;// 相机-显示方向 相对于自然 顺时针

    // 预览分辨率，同时决定FrameProcessor解码缓存的大小
    public Point previewSize;// 相机-预览分辨率

    public Point pictureSize;// 图片分辨率

    public int cameraOrientation;// 相机实际方向


    public CameraConfigurator(Context context) {
        this.context = context;
    }

    public void computeDisplayOrientation(CameraDevice camera) {
        // Parameters are read before any change and handed to doComputeParams for choosing a
        // supported preview size.
        Camera.Parameters parameters = camera.camera.getParameters();
        //屏幕显示方向，即按照自然方向计算，屏幕上写着的是竖着的字手机旋转了90度。
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = manager.getDefaultDisplay().getRotation();
        int screenOrientation;

        switch (rotation) {
            case Surface.ROTATION_0:
                screenOrientation = 0;
                break;
            case Surface.ROTATION_90:
                screenOrientation = 90;
                break;
            case Surface.ROTATION_180:
                screenOrientation = 180;
                break;
            case Surface.ROTATION_270:
                screenOrientation = 270;
                break;
            default:
                // Other rotation values are accepted only as multiples of 90 and folded into
                // 0..359; for example -90 becomes 270 and 450 becomes 90.
                if (rotation % 90 != 0) {
                    throw new IllegalArgumentException("Bad rotation: " + rotation);
                } else {
                    // we try calculate it
                    screenOrientation = (rotation + 360) % 360;
                }
        }

        int surfaceOrientation = screenOrientation;

        int orientation = camera.orientation;// 相机默认显示方向

        //front camera orientation need to be fliped
        if (camera.facing == CameraFacing.FRONT) {
            // Example: a front camera reporting 270 becomes 90, while 0 stays 0 because (360 - 0)
            // % 360 is 0.
            orientation = (360 - orientation) % 360;  // compensate the mirror
        }

        // 相机默认的角度 - 显示的角度(显示需要的)
        cameraOrientation = (orientation - surfaceOrientation + 360) % 360;
        // Example: a back camera at 90 with the screen at 0 gives 90 for both values. A front
        // camera at 270 gives 90 too, its mirror already compensated above.
        displayOrientation = cameraOrientation;

        // Sizes are recomputed on every call, replacing the earlier Point objects.
        doComputeParams(parameters);
    }

    // 计算屏幕、预览与图片分辨率
    private void doComputeParams(Camera.Parameters parameters) {

        Point point = new Point();
        // Uses ScreenResolution's cached size, whose height is derived from the width rather than
        // measured.
        Resolution screen = ScreenResolution.getScreenResolution(context);
        point.x = screen.width;
        point.y = screen.height;
        screenSize = point;

        // ZXing chooses one of the camera's supported preview sizes for the given screen size.
        previewSize = CameraConfigurationUtils.findBestPreviewSizeValue(parameters, screenSize);
        // 图片与预览使用同一个分辨率对象
        pictureSize = previewSize;

        boolean screenPortrait = screenSize.x < screenSize.y;
        boolean isPortrait = (previewSize.x < previewSize.y);
        if(screenPortrait != isPortrait) {
            // 交换后的分辨率不会被使用
            new Point(previewSize.y, previewSize.x);
        }
    }

    public void applyParameters(CameraDevice camera, boolean safeMode) {

        Camera.Parameters parameters = camera.camera.getParameters();
        // With no parameters the method returns before touching the camera, so neither orientation
        // nor sizes are applied.
        if (parameters == null) {
            return ;
        }
        // safeMode skips the two extra tuners; openCamera uses it after the full set is
        // rejected.
        CameraConfigurationUtils.setFocus(parameters, true, true, safeMode);
        if (!safeMode) {
            CameraConfigurationUtils.setBarcodeSceneMode(parameters);
            CameraConfigurationUtils.setVideoStabilization(parameters);
        }
        //Set exposure compensation
        parameters.setExposureCompensation(0); // 设置曝光补偿

        // Needs computeDisplayOrientation to have run first; otherwise pictureSize and previewSize
        // are null here.
        parameters.setPictureSize(pictureSize.x,pictureSize.y);

        parameters.setPreviewSize(previewSize.x, previewSize.y);

        // Orientation goes to the camera directly rather than through the parameters, and is set
        // before setParameters.
        camera.camera.setDisplayOrientation(displayOrientation);
        camera.camera.setParameters(parameters);

        // 初始化完毕后 再次检查
        Camera.Size realPreviewSize = camera.camera.getParameters().getPreviewSize();

        //如果相机实际预览分辨率与设置的不一致，则以实际的为准
        if (realPreviewSize!= null
                && (previewSize.x!= realPreviewSize.width ||previewSize.y!= realPreviewSize.height)) {
            // Updates the Point in place, so pictureSize, which is the same object, follows as
            // well; a request of 1920x1080 read back as 1280x720 leaves both fields at 1280x720.
            previewSize.x = realPreviewSize.width;
            previewSize.y = realPreviewSize.height;
        }

    }

    public Resolution getPreviewResolution() {
        // Returns a fresh Resolution copy, or null before computeDisplayOrientation has run;
        // prepareBuffers allocates no buffers on null.
        return previewSize != null ? new Resolution(previewSize.x, previewSize.y) : null;
    }
}
