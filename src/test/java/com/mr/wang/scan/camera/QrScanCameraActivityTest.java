/*
 * Drives the QR scanner with a Robolectric camera under native graphics, so codes made by ZXing
 * can be drawn into frames and pictures. openScanner registers a back camera; open builds the
 * activity and fires the surface callbacks by hand, which opens the camera, and idleCamera drains
 * ThreadHandlers.quickHandler's looper and then the main one. Live scanning writes a synthetic
 * NV21 frame into the last preview buffer the app queued, invokes the preview callback, then polls
 * with await until the result dialog appears. Other tests cover the tab switch, a missing camera,
 * tap-to-focus, front-camera orientation and picking a picture.
 */
package com.mr.wang.scan.camera;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import app.scan.Resolution;
import app.support.ThreadHandlers;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.mr.wang.camera.widget.CameraPreview;
import com.mr.wang.scan.R;
import com.mr.wang.scan.bean.HistoryBean;
import com.mr.wang.scan.camera.qr.CreateQrCodeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import app.config.AppConfig;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrScanCameraActivityTest {
    /**
     * Each open() call replaces these three fields, so after reopening they refer to the newest
     * activity.
     */
    ActivityController<QrScanCameraActivity> controller;
    QrScanCameraActivity activity;
    CameraPreview preview;

    @Before
    public void openScanner() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        // Camera info must exist before the activity opens; tests that need another camera clear
        // it and call open again.
        ShadowCamera.addCameraInfo(0, info);
        open();
    }

    void open() {
        controller = Robolectric.buildActivity(QrScanCameraActivity.class).setup();
        activity = controller.get();
        preview = activity.cameraPreview;
        // the system creates the preview surface
        SurfaceHolder holder = preview.surfaceView.getHolder();
        for (SurfaceHolder.Callback callback : ((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        idleCamera();
    }

    static void idleCamera() {
        shadowOf(ThreadHandlers.quickHandler.getLooper()).idle();
        shadowOf(getMainLooper()).idle();
        // The main looper is idled twice, so messages posted during the first pass also run.
        shadowOf(getMainLooper()).idle();
    }

    static void await(BooleanSupplier condition) {
        // Up to 1000 rounds of a 10 ms real sleep and a main-looper idle, about ten seconds. The
        // sleep gives work on other threads time to finish, and the idle runs whatever they posted
        // to the main looper.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
            shadowOf(getMainLooper()).idle();
        }
        // Fails the test if the condition is still false after the last round.
        assertTrue(condition.getAsBoolean());
    }

    /** The dialog text of the latest result dialog. */
    static String dialogText(int id) {
        // Reads whichever dialog was shown last, so callers must first wait for the new dialog to
        // appear.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /** A landscape NV21 frame whose upright picture shows the code in the scan box. */
    byte[] frameWith(String text, BarcodeFormat format) throws Exception {
        // The preview resolution is landscape, w wide and h high, while the scan box is in upright
        // portrait coordinates.
        Resolution size = preview.cameraManager.configurator.getPreviewResolution();
        Rect box = preview.getQrCropRect();
        int side = Math.min(box.width(), box.height());
        // QR codes are square; other formats get half the side as height.
        BitMatrix code = new MultiFormatWriter().encode(text, format, side, format == BarcodeFormat.QR_CODE ? side : side / 2);
        int w = size.width, h = size.height;
        // NV21 holds a full-size luma plane followed by a half-size chroma plane, so w*h*3/2
        // bytes. Only the luma plane is written, and the chroma bytes stay zero.
        byte[] frame = new byte[w * h * 3 / 2];
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                // Maps a landscape pixel to the upright picture turned a quarter: upright x is
                // h-1-row and upright y is col, each shifted by the box origin. For example, with
                // h = 720 and box.left = 100, row 0 lands on code column 619 and row 619 on column
                // 0.
                int x = h - 1 - row - box.left, y = col - box.top;
                boolean dark = x >= 0 && y >= 0 && x < code.getWidth() && y < code.getHeight() && code.get(x, y);
                // Dark modules become luma 0 and everything else 255, so the code sits on white.
                frame[row * w + col] = (byte) (dark ? 0 : 255);
            }
        }
        return frame;
    }

    /** Hands the frame to the camera's preview callback in the last buffer the app queued. */
    void feed(byte[] frame) {
        Camera camera = preview.cameraManager.getCamera();
        List<byte[]> buffers = shadowOf(camera).getAddedCallbackBuffers();
        // The frame goes into the last buffer the app added with addCallbackBuffer.
        byte[] buffer = buffers.get(buffers.size() - 1);
        System.arraycopy(frame, 0, buffer, 0, frame.length);
        // Delivers the buffer as if the camera had filled it, which runs the app's decode path.
        shadowOf(camera).invokePreviewCallback(buffer);
    }

    @Test
    public void liveScanShowsResultsForQrCodesAndBarcodesAndReleasesTheCamera() throws Exception {
        Camera camera = preview.cameraManager.getCamera();
        assertTrue(shadowOf(camera).isPreviewing());
        // Four callback buffers are queued once the preview has started.
        assertEquals(4, shadowOf(camera).getAddedCallbackBuffers().size());
        assertTrue(activity.findViewById(R.id.scan_qr).isSelected());

        feed(frameWith("https://example.com/scan", BarcodeFormat.QR_CODE));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("https://example.com/scan", dialogText(R.id.conent));
        assertEquals("网址", dialogText(R.id.type_tv));
        // The first row returned by AppConfig.loadAll holds the scanned content, in folder 4 with
        // type 8.
        HistoryBean saved = AppConfig.loadAll(HistoryBean.class, 1).get(0);
        assertEquals("https://example.com/scan", saved.getContent());
        assertEquals(4, saved.getFolderType());
        assertEquals(8, saved.getType());

        // dismissing the dialog queues fresh buffers: frames are decoded again
        Dialog first = ShadowDialog.getLatestDialog();
        first.dismiss();
        shadowOf(getMainLooper()).idle();
        // An EAN-13 frame; frameWith draws it half as tall as it is wide.
        feed(frameWith("6901234567892", BarcodeFormat.EAN_13));
        // Waits for a different latest dialog, not just any showing one, so the dismissed dialog
        // is not read again.
        await(() -> ShadowDialog.getLatestDialog() != first);
        assertEquals("6901234567892", dialogText(R.id.conent));
        assertEquals("商品条码", dialogText(R.id.type_tv));

        // paused and resumed without a stop: the reopened camera decodes again
        Dialog second = ShadowDialog.getLatestDialog();
        second.dismiss();
        shadowOf(getMainLooper()).idle();
        // pause and resume release the first camera and open a new one, so the local camera is
        // fetched again before the next frame is fed.
        controller.pause().resume();
        idleCamera();
        assertTrue(shadowOf(camera).isReleased());
        camera = preview.cameraManager.getCamera();
        feed(frameWith("https://example.com/again", BarcodeFormat.QR_CODE));
        await(() -> ShadowDialog.getLatestDialog() != second);
        assertEquals("https://example.com/again", dialogText(R.id.conent));

        // A full teardown must release the reopened camera as well.
        controller.pause().stop().destroy();
        idleCamera();
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void tabsAndAMissingCamera() {
        activity.findViewById(R.id.create_qr).performClick();
        // The create tab starts the code-creation screen and stays selected until cancelFocus
        // moves the selection back to scan.
        assertEquals(CreateQrCodeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.findViewById(R.id.create_qr).isSelected());
        activity.cancelFocus();
        assertTrue(activity.findViewById(R.id.scan_qr).isSelected());
        assertFalse(activity.findViewById(R.id.create_qr).isSelected());

        // With no camera info the shadow's open fails, and the screen shows the failure message as
        // a toast.
        ShadowCamera.clearCameraInfo();
        open();
        assertEquals("Camera.open() failed to return object from driver", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapToFocusShowsTheCircleUntilTheCameraHasFocused() {
        Camera camera = preview.cameraManager.getCamera();
        Camera.Parameters params = camera.getParameters();
        // The camera must report support for one focus area for the tap to set an area.
        shadowOf(params).setMaxNumFocusAreas(1);
        camera.setParameters(params);
        View focusView = activity.findViewById(R.id.focus_view);
        View circle = activity.focusView.focusView;

        // A touch at (100, 200) in view pixels shows the circle and starts an autofocus in AUTO
        // mode with a single area.
        focusView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
        assertEquals(View.VISIBLE, circle.getVisibility());
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());
        assertEquals(Camera.Parameters.FOCUS_MODE_AUTO, camera.getParameters().getFocusMode());
        assertEquals(1, camera.getParameters().getFocusAreas().size());

        // A successful autofocus result hides the circle once the main looper runs.
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.INVISIBLE, circle.getVisibility());

        // a tap at the top edge focuses on the area that reaches that edge
        focusView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 0, 0));
        // Camera focus coordinates run from -1000 to 1000. With the 90 degree mounting, the
        // screen's vertical axis maps to the area's horizontal one, so a tap at y = 0 gives an
        // area whose left is the minimum, -1000.
        assertEquals(-1000, camera.getParameters().getFocusAreas().get(0).rect.left);
    }

    @Test
    public void frontCameraPreviewIsUpright() {
        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        info.orientation = 270;
        ShadowCamera.addCameraInfo(0, info);
        open();
        // A front camera mounted at 270 degrees needs display orientation 90: the mirrored front
        // sensor gives (360 - (270 + 0) % 360) % 360 = 90 with no display rotation.
        assertEquals(90, shadowOf(preview.cameraManager.getCamera()).getDisplayOrientation());
    }

    File picture(String name, BitMatrix code) throws Exception {
        // A 300 by 300 white picture. Code modules are painted black one pixel each from the top
        // left, and a null code leaves the picture blank.
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int x = 0; code != null && x < code.getWidth(); x++) {
            for (int y = 0; y < code.getHeight(); y++) {
                if (code.get(x, y)) bitmap.setPixel(x, y, Color.BLACK);
            }
        }
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    void pick(File file) {
        activity.findViewById(R.id.recent_image).performClick();
        // The recent-image button asks for content with startActivityForResult; receiveResult
        // answers with the file's URI as if a picker had returned it.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void pickedPictureIsDecodedOrToldApart() throws Exception {
        pick(picture("code.png", new MultiFormatWriter().encode("picked text", BarcodeFormat.QR_CODE, 300, 300)));
        // The extra findViewById check waits for the result dialog itself, not just any showing
        // dialog.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.conent) != null);
        assertEquals("picked text", dialogText(R.id.conent));
        ShadowDialog.getLatestDialog().dismiss();

        // A blank picture decodes as an image but holds no code, which gives its own toast.
        pick(picture("blank.png", null));
        await(() -> "未扫描到二维码".equals(ShadowToast.getTextOfLatestToast()));

        // Text bytes cannot be decoded as an image. That gives the load-failure toast, and the
        // screen stays open with its preview.
        File broken = new File(activity.getCacheDir(), "broken.png");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not a picture".getBytes());
        }
        pick(broken);
        await(() -> "图片加载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertNotNull(activity.cameraPreview);
    }
}
