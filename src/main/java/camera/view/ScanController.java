package camera.view;

import android.graphics.Rect;

import app.scan.camera.CameraController;
import app.scan.result.ScanResult2;

/**
 * Scan-screen operations: decode listener, camera manager, scan mode and the QR crop rectangle.
 */
public interface ScanController {
    /**
     * 设置解码结果监听器
     */
    void setDecodeListener(ScanResult2 decodeListener);

    CameraController getCameraManager();

    /**
     * 当前扫码模式
     */
    int getScanMode();
    /**
     * 设置扫码模式
     */
    void setScanMode(int scanMode);

    void setFocusMode(int mode);
    /**
     * 二维码扫码中间的正方形框的坐标点.
     */
    Rect getQrCropRect();

}
