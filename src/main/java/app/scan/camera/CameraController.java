/*
 * Owns the hardware camera for the scanner and routes its preview frames into FrameProcessor.
 * Expected order: initialize creates the configurator and frame processor; openCamera, via
 * setDisplay, opens the device, computes orientation and sizes once, applies parameters with a
 * safe-mode fallback and attaches the surface; startPreview sets previewing; startFrames then
 * registers four identity-keyed NV21 buffers that FrameProcessor cycles back to the camera.
 * stopFrames, stopPreview and close undo these steps, and shutdown drops the decoders and
 * configurator. Most methods lock on the controller, and AutoFocusManager's retries and
 * takePicture's posted task take the same lock.
 */
package app.scan.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import app.scan.preview.AutoFocusManager;
import app.scan.preview.FocusCallback;
import app.scan.preview.FrameProcessor;
import app.scan.preview.FrameSink;
import app.scan.preview.PictureCallback;
import app.scan.preview.PreviewListener;

import app.config.AppConfig;

import camera.device.CameraDevice;
import camera.device.CameraOpener;

import camera.view.ScanController;

import app.scan.Resolution;

import app.support.ThreadHandlers;

import com.google.zxing.MultiFormatReader;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.zbar.ImageScanner;

/**
 * 相机控制器
 *
 * 控制器只负责和相机硬件打交道
 * 控制器 --> 底层类
 * 配置器 --> Configure
 * 帧处理器--> 处理预览帧数据的
 */
public class CameraController implements PreviewListener,FrameSink {

    public Context context;

    public volatile CameraConfigurator configurator;

    /**
     * Passed to CameraOpener; it must be set before openCamera to open a different camera.
     */
    public int cameraId = 0;// 打开的相机ID

    public volatile CameraDevice cameraProxy;

    // 是否正在预览
    public volatile boolean previewing;

    // 相机参数是否已初始化
    public volatile boolean parametersReady;


    public volatile FrameProcessor frameProcessor;

    public AutoFocusHelper focusHelper;// 自动聚焦辅助类 常用

    /**
     * A single callback instance serves every autoFocus request; its stored point and callback are
     * overwritten on each request.
     */
    public AutoFocusManager autoFocusCallback = new AutoFocusManager(this);



    /**
     * Must run before openCamera or startFrames, which use the configurator and frame processor
     * created here; only the application context is kept.
     */
    public void initialize(Context context) {
        this.context = context.getApplicationContext();
        this.configurator = new CameraConfigurator(this.context);
        this.frameProcessor = new FrameProcessor();
    }

    /**
     * Releases the device and clears the buffers, but leaves parametersReady and the configurator
     * alone, so a later openCamera reuses the sizes already computed.
     */
    public synchronized void close() {
        if (cameraProxy != null) {
            cameraProxy.camera.release();
            cameraProxy.camera =null;// 释放相机信息
            cameraProxy = null;
        }
        previewing = false;
        frameBuffers.clear();// 缓存属于已释放的相机
    }

    public synchronized void setDisplay(SurfaceHolder display) throws IOException {
        openCamera(display);
    }

    /**
     * Returns null once the camera is closed.
     */
    public synchronized Camera getCamera() {
        if(cameraProxy != null) {
            return cameraProxy.camera;
        }
        return null;
    }

    public synchronized Point getPictureSize() {
        if(configurator == null) {
            return null;
        }
        // Returns the configurator's own Point, the same object as previewSize, not a copy.
        return configurator.pictureSize;
    }

    /**
     * Reads the live camera on every call instead of the configurator; any failure while reading
     * parameters yields null.
     */
    public Camera.Size getPreviewSize() {
        try {
            if (cameraProxy != null && cameraProxy.camera != null) {
                return cameraProxy.camera.getParameters().getPreviewSize();
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * Keyed by array identity so FrameProcessor can map the array the camera hands back to its
     * ByteBuffer. While the map is non-empty, prepareBuffers does nothing; releaseBuffers and close
     * empty it.
     */
    public final Map<byte[], ByteBuffer> frameBuffers
            = new IdentityHashMap<>();// 解码缓存

    /**
     * Has to follow startPreview, because it does nothing while previewing is false; startFrames
     * calls it after the processor has started.
     */
    public final synchronized void prepareBuffers() {
        if(frameBuffers.size()!=0) return;// 已经存在
        if(cameraProxy==null) return; // 相机被关闭
        if(!previewing) return;// 相机没在预览？
        Camera camera = this.cameraProxy.camera;
        // 放弃此次启动
        if(camera == null || configurator==null)return;
        // 设置预览缓存回调
        camera.setPreviewCallbackWithBuffer(frameProcessor);
        Resolution previewSize = configurator.getPreviewResolution();

        // 添加预览解析缓存
        if (previewSize != null) {
            // Four one-frame buffers: FrameProcessor keeps the latest as pendingBuffer until the
            // next frame arrives, and the others stay with the camera to fill. Each call also
            // records its array in frameBuffers.
            camera.addCallbackBuffer(createBuffer(previewSize));
            camera.addCallbackBuffer(createBuffer(previewSize));
            camera.addCallbackBuffer(createBuffer(previewSize));
            camera.addCallbackBuffer(createBuffer(previewSize));
        }
    }

    /**
     * An exception from the driver goes back to the caller with previewing still false.
     */
    public synchronized void startPreview() {
        if(cameraProxy==null || previewing)return;// 相机已经预览
        try {
            cameraProxy.camera.startPreview();
            previewing = true;
        }catch (Exception e){
            throw e;// 交给调用方报告
        }
    }

    /**
     * The callback is detached only while the camera is open and previewing, but the map is
     * emptied whenever it holds buffers, so prepareBuffers can allocate a new set later.
     */
    public final synchronized void releaseBuffers(){
        if(frameBuffers.size() == 0) return;// 没有需要释放的
        if(cameraProxy!=null && previewing) {
            Camera camera = this.cameraProxy.camera;
            if(camera != null) {
                camera.setPreviewCallbackWithBuffer(null);
            }
        }
        frameBuffers.clear();
    }

    /**
     * Only changes state while previewing; registered buffers stay as they are.
     */
    public synchronized void stopPreview() {
        if(cameraProxy==null || !previewing)return;// 相机没有预览
        cameraProxy.camera.stopPreview();
        previewing = false;
    }

    // 按预览分辨率开辟一帧NV21缓存并登记
    @SuppressLint("InlinedApi")
    public final synchronized byte[] createBuffer(Resolution previewResolution) {
        // NV21 uses 12 bits per pixel; the long product keeps large resolutions from overflowing
        // int.
        int bitsPerPixel = ImageFormat.getBitsPerPixel(ImageFormat.NV21);
        long sizeInBits = (long) previewResolution.height * previewResolution.width * bitsPerPixel;
        // Example: 1920x1080 gives 1920*1080*12 = 24,883,200 bits, or 3,110,400 bytes, plus one
        // extra byte for 3,110,401.
        int bufferSize = (int) Math.ceil(sizeInBits / 8.0) + 1;

        byte[] byteArray = new byte[bufferSize];
        ByteBuffer buffer = ByteBuffer.wrap(byteArray);
        // The camera hands back this array and FrameProcessor looks it up by identity, so the
        // ByteBuffer must wrap exactly this array.
        if (!buffer.hasArray() || (buffer.array() != byteArray)) {
            throw new IllegalStateException("Failed to create valid buffer for camera source.");
        }

        frameBuffers.put(byteArray, buffer);
        return byteArray;
    }

    public void autoFocus(float x,float y,FocusCallback callback,Context context) {
        synchronized (this){
            if(cameraProxy == null) return;
            Camera camera = cameraProxy.camera;
            if(camera == null) return;// 相机已经关闭
            try {
                Camera.Parameters params = camera.getParameters();
                // Maps the tap into the camera's -1000..1000 area space; the continuous helper is
                // stopped next so it does not run alongside the one-shot focus.
                Rect focusRect = FocusArea.calculateFocusRect(x,y,1.0f,context);
                cancelFocus();
                boolean isFocused = false;
                // Area focus runs only when the driver supports focus areas; otherwise the else
                // branch falls back to the continuous helper.
                if (params.getMaxNumFocusAreas() > 0) {
                    List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
                    // A single area with weight 1000.
                    focusAreas.add(new Camera.Area(focusRect, 1000));
                    params.setFocusAreas(focusAreas);
                    params.setMeteringAreas(focusAreas);
                    isFocused = true;
                }
                if (isFocused) {
                    if (params.getMaxNumMeteringAreas() > 0) {
                        List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();
                        meteringAreas.add(new Camera.Area(focusRect, 1000));
                        params.setMeteringAreas(meteringAreas);
                    }

                    // Cancels any focus cycle in progress before switching to FOCUS_MODE_AUTO, the
                    // mode the one-shot autoFocus call below uses.
                    camera.cancelAutoFocus();
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    camera.setParameters(params);
                    //对结果的回调处理实现自己的监听
                    autoFocusCallback.focusX = x;
                    autoFocusCallback.focusY = y;
                    autoFocusCallback.callback = callback;
                    camera.autoFocus(autoFocusCallback);
                } else {
                    // focusOn takes this monitor again, which Java allows for the thread that
                    // already holds it, and starts the continuous helper.
                    focusOn(null);
                    if(callback != null) {
                        Log.w("AutoFocusManager","callback.focusEnd()1");
                        callback.hideFocus();
                    }
                    // focus end
                }
            } catch (Exception e) {
                // Any failure while reading or setting parameters ends like the unsupported case:
                // continuous focus and a hidden indicator.
                focusOn(null);
                if(callback != null) {
                    Log.w("AutoFocusManager","callback.focusEnd()3");
                    callback.hideFocus();
                }
            }
        }
    }

    /**
     * 填充或打开相机
     *
     * @param surfaceHolder 渲染输出
     * @throws IOException  open failed
     */
    public final synchronized void openCamera(SurfaceHolder surfaceHolder) throws IOException {

        // 如果没有相机实例则打开一个
        CameraDevice cameraProxy = this.cameraProxy;
        // An open device is reused; only a missing one is opened, and a null from the opener
        // becomes an IOException.
        if(cameraProxy == null) {
            cameraProxy = CameraOpener.openCamera(cameraId);
            if(cameraProxy == null) throw new IOException("Camera.open() failed to return object from driver");
            this.cameraProxy = cameraProxy;
        }
        // The flag is set before computing, so orientation and sizes are computed at most once per
        // controller, even if the computation throws; close does not reset it.
        if(!this.parametersReady) {
            this.parametersReady = true;
            // 根据Facing计算方向并计算分辨率
            configurator.computeDisplayOrientation(cameraProxy);
        }
        Camera rawCamera = cameraProxy.camera;// 相机实例
        // Without a raw camera, no parameters are applied and no surface is attached.
        if(rawCamera == null) return;
        Camera.Parameters parameters = rawCamera.getParameters();
        // Snapshot of the driver's parameters before any change, used to roll back when the full
        // set is rejected.
        String parametersFlattened = parameters == null ? null : parameters.flatten();
        try {
            configurator.applyParameters(cameraProxy,false);
        }catch (RuntimeException re) {
            Log.w("CameraManager", "Camera rejected parameters. Setting only minimal safe-mode parameters");
            if(parametersFlattened != null) {
                // Restores the snapshot onto fresh parameters, then retries with safeMode; if that
                // is rejected too, only a warning is logged and the camera keeps its current
                // state.
                Camera.Parameters safeParameters = rawCamera.getParameters();
                safeParameters.unflatten(parametersFlattened);
                try {
                    rawCamera.setParameters(safeParameters);
                    configurator.applyParameters(cameraProxy, true);// 安全模式再试一次
                } catch (RuntimeException re2) {
                    Log.w("CameraManager", "Camera rejected even safe-mode parameters! No configuration");
                }
            }
        }

        // The surface is attached whether or not configuration succeeded; an IOException here
        // reaches the caller.
        rawCamera.setPreviewDisplay(surfaceHolder);
    }

    /**
     * Gives the decoders and the shared buffer map to FrameProcessor; this must happen before
     * frames arrive, because onPreviewFrame looks up each frame in that map.
     */
    public synchronized void setDecoding(MultiFormatReader qr, ImageScanner bar, ScanController model) {
        if(frameProcessor != null) {
            frameProcessor.scanner = bar;
            frameProcessor.hints = model;
            frameProcessor.reader = qr;
            frameProcessor.buffers = frameBuffers;
        }
    }

    public synchronized void takePicture(Rect previewRect,PictureCallback callback) {
        CameraDevice cameraProxy = this.cameraProxy;
        if(cameraProxy == null) return;
        if(cameraProxy.camera == null) return;
        try {
            // takePicture runs later on ThreadHandlers.quickHandler; exceptions thrown there are not caught
            // by this try, and a camera closed by then is left alone.
            ThreadHandlers.quickHandler.post(() -> {
                synchronized (this) {
                    if (cameraProxy.camera == null) return;
                    // Only the JPEG callback is given; the shutter, raw and postview callbacks are
                    // null.
                    cameraProxy.camera.takePicture(null, null, null, (data, camera) -> {
                        previewing = false;// 拍照后相机停止预览
                        if (data != null && callback != null) {
                            callback.onPicture(data);
                        }
                    });
                }
            });
        }catch (Exception e) {

        }
    }

    public synchronized void setMode(int mode) {
    }

    /**
     * Starts the processor first, then allocates buffers, which works only while previewing.
     */
    public synchronized void startFrames(int mode) {
        if(frameProcessor != null) {
            frameProcessor.start(mode);
        }
        prepareBuffers();
    }

    /**
     * Stops decoding before the callback is detached and the buffers are dropped.
     */
    public synchronized void stopFrames(int mode) {
        if(frameProcessor != null) {
            frameProcessor.stop(mode);
        }
        releaseBuffers();
    }


    // 取消聚焦
    public synchronized void cancelFocus() {
        // Stops and drops the continuous focus helper; does nothing when there is none.
        if(focusHelper != null) {
            focusHelper.stop();
            focusHelper = null;
        }
    }

    /**
     * Needs an open camera, because the helper is built from cameraProxy.camera. cancelFocus has
     * just cleared focusHelper, so every null call creates a new helper; a non-null rect focuses
     * once at its center with no callback.
     */
    public synchronized void focusOn(Rect rect) {// null是自动聚焦
        cancelFocus();
        CameraDevice cameraProxy = this.cameraProxy;
        if(rect == null) {
            // 自动聚焦
            if(focusHelper == null) {
                this.focusHelper = new AutoFocusHelper(cameraProxy.camera);
            }
            focusHelper.start();
            Log.d("AutoFocusManager", "自动对焦");
        }else {
            // 开启对焦面积聚焦 中心坐标
            autoFocus(rect.exactCenterX(), rect.exactCenterY(), null, AppConfig.appContext);
        }
    }

    /**
     * Releases the decoders and drops the configurator but leaves the camera open; initialize must
     * run again before openCamera can configure.
     */
    public synchronized void shutdown() {
        if(frameProcessor != null) {
            frameProcessor.release();
            frameProcessor = null;
        }
        this.configurator =null;
    }
}
