/*
 * Robolectric tests of MainActivity's bottom tabs and home buttons. start and click drive the
 * activity and drain the main looper; click returns the next Intent the activity started, so each
 * assertion reads what a tap launched. The camera-gated buttons are checked two ways. With the
 * permission granted up front they open their screens directly. Without it they go through
 * PermissionActivity, which answer builds from the request Intent and feeds a result.
 */
package com.mr.wang.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.mr.wang.scan.camera.OcrCameraActivity;
import com.mr.wang.scan.camera.QrScanCameraActivity;
import com.mr.wang.scan.camera.translate.TranslateActivity;
import com.mr.wang.scan.widget.LottieTabView;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity start() {
        // setup() takes the activity through create, start and resume; the idle then runs whatever
        // those steps posted.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the click started nothing, so callers that read getComponent then fail
        // with a NullPointerException.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The selected tab is in state 2 with its selected colour, the others in state 1. */
    @Test
    public void tabsSwitchThePagesAndShowTheSelection() {
        MainActivity main = start();
        LottieTabView home = main.findViewById(R.id.tab_view_main);
        LottieTabView docs = main.findViewById(R.id.tab_view_msg);
        assertEquals(2, home.getState());
        click(main, R.id.tab_view_msg);
        // Tab order maps to pager pages: main is 0, msg is 1, deal is 2.
        assertEquals(1, main.viewPager.getCurrentItem());
        assertEquals(2, docs.getState());
        assertEquals(docs.selectedTextColor, docs.tabNameView.getCurrentTextColor());
        assertEquals(1, home.getState());
        assertEquals(home.normalTextColor, home.tabNameView.getCurrentTextColor());
        click(main, R.id.tab_view_deal);
        assertEquals(2, main.viewPager.getCurrentItem());
        click(main, R.id.tab_view_main);
        assertEquals(0, main.viewPager.getCurrentItem());
        assertEquals(2, home.getState());
    }

    @Test
    public void homeButtonsOpenTheirFeaturesWithTheCameraPermission() {
        // Granted before the activity starts, so every button below skips the request and starts
        // its screen at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = start();
        int[] ids = {R.id.home_camera, R.id.home_card, R.id.home_papers};
        for (int type = 0; type < ids.length; type++) {
            Intent intent = click(main, ids[type]);
            assertEquals(OcrCameraActivity.class.getName(), intent.getComponent().getClassName());
            // The array index is the expected type extra, so camera, card and papers must send 0,
            // 1 and 2; -1 marks a missing extra.
            assertEquals(type, intent.getIntExtra("type", -1));
        }
        assertEquals(QrScanCameraActivity.class.getName(), click(main, R.id.home_qr).getComponent().getClassName());
        assertEquals(TranslateActivity.class.getName(),
                click(main, R.id.home_translate).getComponent().getClassName());
    }

    /** Without the permission the runtime request runs; the grant opens the feature, a lasting denial the settings. */
    @Test
    public void homeButtonsAskForTheCameraPermission() {
        MainActivity main = start();
        Intent request = click(main, R.id.home_qr);
        assertEquals(PermissionActivity.class.getName(), request.getComponent().getClassName());
        // Granted before the answer is delivered, so the app's follow-up check finds the
        // permission held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        answer(request, PackageManager.PERMISSION_GRANTED);
        assertEquals(QrScanCameraActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        request = click(main, R.id.home_translate);
        Activity asking = answer(request, PackageManager.PERMISSION_DENIED);
        // With the permission denied and no rationale to show, the denial counts as lasting, which
        // is the case that leads to the settings screen.
        assertFalse(asking.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA));
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        // Only the low 16 bits are compared, so the check holds even if higher bits of the request
        // code carry other data.
        assertEquals(100, settings.requestCode & 0xffff);
    }

    private static Activity answer(Intent request, int result) {
        // Built from the request Intent the app started, then handed the answer directly under
        // request code 1. The one-second idle lets tasks posted or delayed by the answer run
        // before the caller checks what was started.
        Activity asking = Robolectric.buildActivity(PermissionActivity.class, request).setup().get();
        asking.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{result});
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        return asking;
    }
}
