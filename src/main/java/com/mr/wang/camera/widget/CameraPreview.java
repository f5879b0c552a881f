/*
 * Hosts a surface view that shows the camera preview, wires a camera controller to a ZXing reader
 * and a ZBar scanner, and maps crop rectangles from view space into camera space. The constructor
 * builds the surface and calls initCamera, which hands the controller both decoders and this view
 * as the result callback. attachPreview either starts at once or waits for surfaceCreated.
 * startPreview then posts a StartPreviewTask, which binds the display, starts the preview, focuses
 * on qrCropRect and posts a PreviewSizeTask to the main handler. Decode results go to
 * previewListener through onDecodeResult, and start failures reach it as text.
 */
package com.mr.wang.camera.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.support.ThreadHandlers;
import app.scan.camera.BarcodeFormats;
import app.scan.camera.CameraController;
import app.scan.decode.DecodeTask;
import app.scan.result.ScanResult2;
import com.app.scan.core.format.ZbarFormat;
import app.scan.preview.PictureCallback;
import app.scan.preview.ResultSink;
import camera.view.AspectSurfaceView;
import camera.view.PreviewRefreshTask;
import camera.view.PreviewSizeTask;
import camera.view.PreviewStartTask;
import camera.view.ScanController;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import app.config.AppConfig;

import java.util.EnumMap;
import java.util.Map;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.ImageScanner;

public class CameraPreview extends RelativeLayout implements ScanController, SurfaceHolder.Callback {
	public final AspectSurfaceView surfaceView;
	public CameraController cameraManager;

	public boolean holderReady = false;
	public StartPreviewTask startTask;
	public DecodeTask decodeTask;
	public Camera.CameraInfo cameraInfo;

	public Rect qrCropRect;
	public Rect cardRect;
	public ResultSink previewListener;

	public CameraPreview(Context v, AttributeSet attrs) {
		super(v, attrs);
		surfaceView = new AspectSurfaceView(v, attrs);

		LayoutParams param = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(surfaceView, param);
		initCamera();
	}

	public static CameraController cameraManagerOf(CameraPreview preview) {
		return preview.cameraManager;
	}

	public static AspectSurfaceView surfaceViewOf(CameraPreview preview) {
		return preview.surfaceView;
	}

	public static ResultSink previewListenerOf(CameraPreview preview) {
		return preview.previewListener;
	}

	/**
	 * Both decoders are built fresh on each call, so startPreview's re-initialisation after a null
	 * controller yields a fully configured controller again.
	 */
	public final void initCamera(){
		cameraManager = new CameraController();
		cameraManager.initialize(getContext());
		cameraManager.setMode(5);

		cameraManager.setDecoding(getZxingReader(), getImageScanner(), this);
	}

	public void setTakePhotoCropRect(Rect qrCrop) {
	}

	public Rect getCardRect() {
		return cardRect;
	}

	/**
	 * The stored rectangle is what StartPreviewTask focuses on and getQrCropRect returns, so it
	 * should be set after layout, when the view has a nonzero width.
	 */
	public void setQrCropRect(Rect qrCrop) {
		this.qrCropRect = convertRectToCamera(qrCrop);
	}

	/**
	 * 将条的坐标转换成相机坐标
	 */
	public Rect convertRectToCamera(Rect rect) {
		// Scales view coordinates into the preview frame, using the 1280x720 default when the
		// controller or its preview size is missing or throws. w is always the longer side, and x
		// scales by h while y scales by w, which maps a portrait view onto a landscape frame.
		// Example: in a 1080x1920 view with a 1280x720 preview, left 270 gives 270*720/1080 = 180
		// and top 480 gives 480*1280/1920 = 320. If the view is not laid out yet, the zero divisor
		// throws and the whole-view rectangle is returned instead.
		try {
			int w = 1280;
			int h = 720;

			try {
				if(cameraManager != null){
					Camera.Size size = cameraManager.getPreviewSize();
					if(size != null){
						if(size.width>size.height){
							w = size.width;
							h = size.height;
						}else {
							h = size.width;
							w = size.height;
						}
					}
				}
			}catch (Exception e){}

			int cropX = rect.left;
			int cropY = rect.top;
			int cropWidth = rect.width();
			int cropHeight = rect.height();

			int viewWidth = this.getWidth();
			int viewHeight = this.getMeasuredHeight();

			int x = cropX * h / viewWidth;
			int y = cropY * w / viewHeight;

			cropWidth = cropWidth * h / viewWidth;
			cropHeight  = cropHeight * w / viewHeight;

			return new Rect(x, y, x + cropWidth, y + cropHeight);
		}catch (Exception e){
			return new Rect(0, 0, this.getWidth(), this.getHeight());
		}
	}

	/**
	 * 将条的坐标转换成相机坐标
	 */
	public Rect convertRectToPreview(Rect rect) {
		// Same scaling as convertRectToCamera, but it takes the picture size (default 1920x1080)
		// without swapping its axes and divides by the surface view's size rather than this
		// layout's. Example: a 1080-wide surface and a 1920-wide picture map left 540 to
		// 540*1080/1080 = 540.
		try {
			int w =1920;
			int h =1080;

			if(cameraManager != null && cameraManager.getPictureSize() != null){
				w = cameraManager.getPictureSize().x;
				h = cameraManager.getPictureSize().y;
			}

			int cropX = rect.left;
			int cropY = rect.top;
			int cropWidth = rect.width();
			int cropHeight = rect.height();

			int viewWidth = surfaceView.getWidth();
			int viewHeight = surfaceView.getMeasuredHeight();

			int x = cropX * h / viewWidth;
			int y = cropY * w / viewHeight;

			cropWidth = cropWidth * h / viewWidth;
			cropHeight  = cropHeight * w / viewHeight;

			return new Rect(x, y, x + cropWidth, y + cropHeight);
		}catch (Exception e){
			return new Rect(0, 0, this.getWidth(), this.getHeight());
		}
	}

	/**
	 * 解码剪切区域的图片
	 * @param cropRect
	 */
	public void decodeCrop(Rect cropRect, PictureCallback callback){
		if(cameraManager != null){
			cameraManager.takePicture(cropRect, callback);
		}
	}

	public void setPreviewListener(ResultSink previewListener) {
		this.previewListener = previewListener;
	}

	/**
	 * 相机与界面开始绑定
	 */
	public void attachPreview() {
		// Once the surface exists, no further surfaceCreated call will arrive, so the preview has
		// to start directly. Otherwise registering this view as the callback defers the start
		// until the surface is created.
		if (holderReady) startPreview(surfaceView.getHolder());
		else surfaceView.getHolder().addCallback(this);
	}

	/**
	 * Limits the ZXing reader to the formats listed in BarcodeFormats.qrFormats.
	 */
	private Map<DecodeHintType, Object> getHints() {
		EnumMap<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, BarcodeFormats.qrFormats);
		return hints;
	}

	private MultiFormatReader getZxingReader() {
		MultiFormatReader multiFormatReader = new MultiFormatReader();
		multiFormatReader.setHints(getHints());
		return multiFormatReader;
	}

	private ImageScanner getImageScanner(){
		// A failure here yields null, and that null scanner is what initCamera passes to
		// setDecoding.
		try {
			ImageScanner scanner = new ImageScanner();

			scanner.setConfig(0, Config.X_DENSITY, 3);
			scanner.setConfig(0, Config.Y_DENSITY, 3);

			// Applies a global setting first, then sets config 0 to 1 for each type listed in
			// ZbarFormat.formats.
			scanner.setConfig(0, 0, 0);
			for (ZbarFormat fmt : ZbarFormat.formats)
				scanner.setConfig(fmt.zbarType, 0, 1);
			return scanner;
		}catch (Exception e){
			return null;
		}
	}

	public final void startPreview(SurfaceHolder holder) {
		if (holder == null) throw new IllegalStateException("No SurfaceHolder provided");
		if (cameraManager == null) initCamera();

		// The task is kept in a field so that close() can remove it from the handler before it
		// runs.
		startTask = new StartPreviewTask();
		startTask.holder = holder;

		ThreadHandlers.quickHandler.post(startTask);
	}

	public void decode(Bitmap bmp) {
		// While the previous decode is still pending or running, the new bitmap is dropped rather
		// than queued, so at most one DecodeTask runs at a time.
		if (decodeTask != null && (decodeTask.getStatus() == AsyncTask.Status.PENDING || decodeTask.getStatus() == AsyncTask.Status.RUNNING)) return;
		DecodeTask task = new DecodeTask(bmp, this);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		decodeTask = task;
	}

	public void close() {
		if (startTask != null) ThreadHandlers.quickHandler.removeCallbacks(startTask);
		if (decodeTask != null) {
			// cancel(true) allows the running decode thread to be interrupted, and clearing the
			// field lets the next decode call start at once.
			if (decodeTask.getStatus() != AsyncTask.Status.FINISHED) decodeTask.cancel(true);
			decodeTask = null;
		}
		ThreadHandlers.quickHandler.post(new PreviewRefreshTask(this));
	}

	public void stopPreview() {
		// Focus is cancelled synchronously, before the posted PreviewStartTask runs on the quick
		// handler.
		cameraManager.cancelFocus();
		ThreadHandlers.quickHandler.post(new PreviewStartTask(this));
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The flag keeps repeated creation callbacks from starting the preview twice.
		// surfaceDestroyed clears it, so the next creation starts the preview again.
		if (!holderReady) {
			holderReady = true;
			startPreview(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		holderReady = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void onDecodeResult(ScanResult2 result) {
		// Results are dropped when no listener is set.
		if (previewListener != null) previewListener.onResult(result);
	}

	/**
	 * Runs on the thread behind ThreadHandlers.quickHandler. setDisplay must come before
	 * startPreview, and focusing uses whatever qrCropRect holds at that moment, which may be null.
	 * Any exception stops the sequence and is reported through onText.
	 */
	public class StartPreviewTask implements Runnable {
		public SurfaceHolder holder;
		public final CameraPreview preview = CameraPreview.this;

		@Override
		public void run() {
			try {
				cameraManager.setDisplay(holder);
				cameraManager.startPreview();
				cameraManager.focusOn(getQrCropRect());
				ThreadHandlers.mainHandler.post(new PreviewSizeTask(this));
			} catch (Exception e) {
				if (previewListener != null) previewListener.onText(e.getMessage());
			}
		}
	}

	@Override
	public CameraController getCameraManager() {
		return cameraManager;
	}

	@Override
	public void startFrames(int mode){
		if(cameraManager != null){
			cameraManager.startFrames(mode);
		}
	}

	/**
	 * Identical to startFrames, with the same null-controller guard.
	 */
	public void setScanMode(int mode){
		if(cameraManager != null){
			cameraManager.startFrames(mode);
		}
	}

	@Override
	public int getCameraOrientation(){
		if(cameraManager != null){
			// Falls back to 90 without a configurator; with no controller, camera 0's info is read once
			// and cached.
			return cameraManager.configurator != null ? cameraManager.configurator.cameraOrientation : 90;
		}else {
			if (cameraInfo == null) {
				cameraInfo = new Camera.CameraInfo();
				Camera.getCameraInfo(0, cameraInfo);
			}
			return cameraInfo.orientation;
		}
	}

	public void stopFrames(int mode){
		if(cameraManager != null){
			cameraManager.stopFrames(mode);
		}
	}

	@Override
	public Rect getQrCropRect(){
		return qrCropRect;
	}

	/**
	 * 开启闪光灯
	 */
	public boolean turnOnTorch() {
		// Returns the result of AppConfig.setTorch, or false when there is no controller.
		if(cameraManager == null) return false;
		return AppConfig.setTorch(cameraManager.getCamera(), true);
	}

	/**
	 * 关闭闪光灯
	 */
	public void turnOffTorch() {
		if(cameraManager == null) return;
		AppConfig.setTorch(cameraManager.getCamera(), false);
	}
}
