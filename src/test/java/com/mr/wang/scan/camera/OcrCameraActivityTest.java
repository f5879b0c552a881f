/*
 * Exercises the OCR camera screen with a Camera shadow that returns a prepared JPEG when a picture
 * is taken. One test opens the screen in card mode and fires the surface callbacks by hand so the
 * camera starts. It then checks the mask tabs, takes a photo, reads the sticky MaskConfig the
 * screen posts for the crop screen, and delivers new intents to switch types. The other test feeds
 * a picked file path and a missing one. Work is split between ThreadHandlers.quickHandler's looper
 * and the main looper, so idle() drains both.
 */
package com.mr.wang.scan.camera;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import app.history.MaskConfig;
import app.support.ThreadHandlers;

import com.mr.wang.scan.R;
import com.mr.wang.scan.camera.ocr.OcrTesting;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = OcrCameraActivityTest.PictureCamera.class)
public class OcrCameraActivityTest {

    /** The camera hands over a JPEG when a picture is taken. */
    @Implements(Camera.class)
    public static class PictureCamera extends ShadowCamera {
        /**
         * Set by the test before the shutter click; takePicture hands these bytes straight to the
         * JPEG callback and skips the shutter, raw and postview callbacks.
         */
        static byte[] jpeg;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback postview, Camera.PictureCallback jpegCallback) {
            // The callback runs synchronously inside takePicture, so the picture reaches the
            // screen during the click itself; null is passed as the camera.
            jpegCallback.onPictureTaken(jpeg, null);
        }
    }

    private static void idle() {
        // The background looper is drained first and the main looper second, so results the
        // background work posts to the main thread also run.
        shadowOf(ThreadHandlers.quickHandler.getLooper()).idle();
        shadowOf(getMainLooper()).idle();
    }

    /** Delivers a new intent; the screen it recreates starts from that intent, as the device keeps it. */
    private static void reuse(ActivityController<OcrCameraActivity> controller, int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OcrCameraActivity.class).putExtra("type", type);
        // The controller keeps its own private intent field; setting it by reflection makes a
        // later recreate start from the new type, while newIntent delivers the same intent to the
        // running activity.
        ReflectionHelpers.setField(controller, "intent", intent);
        controller.newIntent(intent);
        idle();
    }

    /** Job 1: card mode shows the mask and its tabs, a tab sets the mask, a photo opens the crop screen with the picture; type 0 hides them. */
    @Test
    public void cardMaskTabsAndPhoto() throws Exception {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Camera info must be registered before setup, because opening the camera reads it.
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        ActivityController<OcrCameraActivity> controller = Robolectric.buildActivity(OcrCameraActivity.class,
                new Intent().putExtra("type", 1)).setup();
        OcrCameraActivity activity = controller.get();
        SurfaceHolder holder = activity.cameraPreview.surfaceView.getHolder();
        // Robolectric never creates the surface itself, so every registered callback is told it
        // was created; this is what opens the camera and starts the preview.
        for (SurfaceHolder.Callback callback : ((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        idle();

        assertEquals(View.VISIBLE, activity.maskView.getVisibility());
        ViewGroup tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getChildCount());
        // Type 1 starts with mask type 1, and its two tabs select mask types 1 and 2.
        assertEquals(1, activity.maskView.getMaskType());
        tabs.getChildAt(1).performClick();
        assertEquals(2, activity.maskView.getMaskType());
        tabs.getChildAt(0).performClick();
        assertEquals(1, activity.maskView.getMaskType());

        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Point size = activity.cameraPreview.getCameraManager().getPictureSize();
        // The JPEG is given the camera's picture size, so the crop math can be checked against it.
        Bitmap.createBitmap(size.x, size.y, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        PictureCamera.jpeg = jpeg.toByteArray();
        activity.findViewById(R.id.takePhoto).performClick();
        idle();
        // A second round runs work that the first round queued onto the other looper.
        idle();
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(1, crop.getIntExtra("fromOcr", 0));
        assertEquals(1, crop.getIntExtra("fromOcrSEC", 0));
        // removeStickyEvent both reads and clears the MaskConfig, so it does not leak into later
        // tests.
        MaskConfig picture = EventBus.getDefault().removeStickyEvent(MaskConfig.class);
        assertEquals(1, picture.maskType);
        // The cropped width is the mask frame width scaled from preview to picture coordinates:
        // frame width times picture height over surface width, because the picture is landscape
        // and the preview portrait. For example, a 600 px frame on a 1080 px surface with a 1080
        // px high picture gives 600, with a tolerance of 2 for rounding.
        assertEquals(activity.maskView.getFrameRect().width() * size.y / activity.cameraPreview.surfaceView.getWidth(), picture.bitmap.getWidth(), 2);

        // reused for another type: the tabs and the mask follow it
        reuse(controller, 2);
        activity = controller.get();
        tabs = activity.findViewById(R.id.tab_layout);
        // Type 2 has four tabs, and the second tab selects mask type 4.
        assertEquals(4, tabs.getChildCount());
        tabs.getChildAt(1).performClick();
        assertEquals(4, activity.maskView.getMaskType());

        reuse(controller, 0);
        activity = controller.get();
        // Type 0 hides both the mask and the tab row.
        assertEquals(View.GONE, activity.maskView.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tab_layout).getVisibility());
    }

    /** A picked picture opens the crop screen upright; one that cannot be read shows "图片获取失败". */
    @Test
    public void pickedPictureOpensCropOrFails() throws Exception {
        OcrCameraActivity activity = Robolectric.buildActivity(OcrCameraActivity.class).setup().get();
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "page.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            OcrTesting.textImage("page").compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The picked file is decoded off the click; idleUntil keeps idling until the crop screen
        // has been started.
        activity.onImagePicked(file.getPath());
        OcrTesting.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureCropActivity.class.getName(), crop.getComponent().getClassName());
        MaskConfig picture = EventBus.getDefault().removeStickyEvent(MaskConfig.class);
        // A picked picture is sent with mask type -1 rather than one of the camera mask types.
        assertEquals(-1, picture.maskType);
        assertNotNull(picture.bitmap);

        // A path with no file behind it makes decoding fail; that shows the toast and starts no
        // screen.
        activity.onImagePicked(new File(file.getParent(), "missing.jpg").getPath());
        OcrTesting.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("图片获取失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
