/*
 * Checks the crop screen, which takes a sticky MaskConfig from the camera screen and hands a
 * sticky ThumbnailData to the OCR result screen. The test covers the starting turn for a card
 * mask, turning with the rotate button, the size of the cropped bitmap at each turn, and the
 * confirmation dialog on back. Rotation is animated, so the main looper is advanced 400 ms before
 * the rotation is read.
 */
package com.mr.wang.scan.camera;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;

import app.history.MaskConfig;
import app.history.ThumbnailData;

import com.mr.wang.scan.R;
import com.mr.wang.scan.widget.CropImageView;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PictureCropActivityTest {

    /** Job 2: a card picture is shown turned a quarter, each tap turns it a quarter more; confirm opens the result with the turned crop; back asks first. */
    @Test
    public void showsRotatesCropsAndAsksBeforeDiscarding() {
        // A 300 by 200 picture, so a quarter turn shows up as swapped width and height in the
        // crop.
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        MaskConfig config = new MaskConfig();
        config.bitmap = picture;
        config.maskType = 2;
        EventBus.getDefault().postSticky(config);
        Intent intent = new Intent().putExtra("fromOcr", 1).putExtra("fromOcrSEC", 2);
        PictureCropActivity activity = Robolectric.buildActivity(PictureCropActivity.class, intent).setup().get();
        CropImageView crop = activity.findViewById(R.id.iv_crop);
        // 400 ms of looper time lets the rotation animation finish.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        assertSame(picture, ((BitmapDrawable) crop.getDrawable()).getBitmap());
        // Mask type 2 starts the view at -90 degrees, and each rotate click subtracts another 90.
        assertEquals(-90f, crop.getRotation(), 0.01f);

        activity.findViewById(R.id.rotate).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(-180f, crop.getRotation(), 0.01f);
        activity.findViewById(R.id.confirm).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OcrResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("fromOcr", 0));
        // order is 2, the value both the fromOcrSEC extra and the mask type were set to.
        ThumbnailData data = EventBus.getDefault().removeStickyEvent(ThumbnailData.class);
        assertEquals(2, data.order);
        // At -180 degrees the crop keeps the 300 by 200 shape.
        assertEquals(300, data.bitmap.getWidth());
        assertEquals(200, data.bitmap.getHeight());

        // One more turn, to -270 degrees, confirmed without waiting for the animation, still gives
        // a crop 200 wide.
        activity.findViewById(R.id.rotate).performClick();
        activity.findViewById(R.id.confirm).performClick();
        data = EventBus.getDefault().removeStickyEvent(ThumbnailData.class);
        assertEquals(200, data.bitmap.getWidth());

        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        // Back shows a confirm dialog, and only its positive button finishes the screen.
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("你将丢弃此图片，是否继续？", ((android.widget.TextView) alert.findViewById(android.R.id.message)).getText().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
