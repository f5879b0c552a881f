package camera.view;

import android.graphics.Rect;

import app.scan.camera.CameraController;
import app.scan.result.ScanResult2;

/**
 * Scan-screen operations: decode result, camera manager, camera orientation, scan mode and the QR
 * crop rectangle.
 */
public interface ScanController {
    /**
     * 解码结果
     */
    void onDecodeResult(ScanResult2 result);

    CameraController getCameraManager();

    /**
     * 相机方向
     */
    int getCameraOrientation();
    /**
     * 设置扫码模式
     */
    void setScanMode(int scanMode);

    void startFrames(int mode);
    /**
     * 二维码扫码中间的正方形框的坐标点.
     */
    Rect getQrCropRect();

}
