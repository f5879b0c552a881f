/*
 * Receives preview frames in the controller's registered buffers and starts decoding them. Each
 * frame first returns the previous frame's buffer to the camera, then keeps the current one as
 * pendingBuffer. A DecodeTask starts on AsyncTask's thread pool only while processing is true,
 * mode equals expectedMode and no earlier task is pending or running, so frames that arrive while
 * decoding is busy are skipped. processing and expectedMode are static and shared by every
 * instance.
 */
package app.scan.preview;

import android.hardware.Camera;
import android.os.AsyncTask;
import android.util.Log;

import camera.view.ScanController;

import com.google.zxing.MultiFormatReader;

import app.scan.decode.DecodeTask;

import java.nio.ByteBuffer;
import java.util.Map;

import net.sourceforge.zbar.ImageScanner;

/**
 * 相机帧处理器
 */
public class FrameProcessor implements Camera.PreviewCallback {
    public ByteBuffer pendingBuffer;
    public ImageScanner scanner;// 条形码
    public MultiFormatReader reader;// 二维码
    public Map<byte[], ByteBuffer> buffers;
    /**
     * Set by start and cleared by stop; onPreviewFrame checks it only after the buffer
     * bookkeeping, so buffers keep cycling while decoding is paused.
     */
    public static volatile boolean processing;
    public ScanController hints;
    public int mode;// 当前解码模式

    public static int expectedMode = 1;

    public volatile DecodeTask decodeTask;

    /**
     * For the expected mode, a running task is stopped so the next frame starts a fresh one.
     */
    public void start(int mode) {
        if (expectedMode == mode) {
            if(decodeTask != null) {
                decodeTask.stop();
                decodeTask = null;
            }
        }
        this.mode = mode;
        FrameProcessor.processing = true;
    }

    public void stop(int mode) {
        // Cleared first so no new task starts while the current one is being stopped.
        FrameProcessor.processing = false;
        if(FrameProcessor.expectedMode == mode) {
            if(decodeTask != null) {
                decodeTask.stop();
                decodeTask = null;
            }
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
            // 归还上一帧使用的缓存
            if(pendingBuffer != null){
                camera.addCallbackBuffer(pendingBuffer.array());
                pendingBuffer = null;
            }
            // Arrays missing from the map, such as after releaseBuffers has emptied it, are not
            // handed back to the camera.
            if (!buffers.containsKey(data)){
                Log.d("FrameProcessor", "Skipping frame. Could not find ByteBuffer associated with the image data from the camera.");
                return;
            }
            pendingBuffer = buffers.get(data);
            if(pendingBuffer == null) return;
            // When paused, the buffer stays held and is still returned on the next frame.
            if (!processing) {
                return;
            }

            // 上一个解码任务未结束时跳过此帧
            try {
                if(expectedMode == mode) {
                    if(decodeTask == null || (decodeTask.getStatus() != AsyncTask.Status.PENDING && decodeTask.getStatus() != AsyncTask.Status.RUNNING)) {
                        DecodeTask task = new DecodeTask(scanner,reader,hints,pendingBuffer.array());
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        decodeTask = task;
                    }
                }
            }catch (Exception e) {
                // If checking or starting the task throws, a new task is started without the mode
                // check.
                DecodeTask task = new DecodeTask(scanner,reader,hints,pendingBuffer.array());
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                decodeTask = task;
            }
    }

    /**
     * Frees both decoders and drops hints; an exception is only printed, and any fields after the
     * failing step keep their values.
     */
    public void release() {
        // 释放资源
        try {
            if(scanner != null) {
                scanner.destroy();// 条形码
                scanner = null;
            }
            if(reader != null) {
                reader.reset();// 二维码
                reader = null;
            }
            this.hints = null;
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
