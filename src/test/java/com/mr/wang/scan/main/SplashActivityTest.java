/*
 * Checks when SplashActivity hands over to MainActivity: after the splash ad is over, on a failed
 * load, on a load that never answers, and on return from the ad's page after a click. Virtual time
 * on the main looper is advanced with later, so each timing is checked just before and just after
 * it.
 */
package com.mr.wang.scan.main;

import android.content.Intent;

import com.mr.wang.scan.MainActivity;
import com.yzzf.ad.config.ad.AdControlBean;
import com.yzzf.ad.config.ad.AdParamsBean;

import ad.AdTest;
import ad.loader.AdLoader;
import ad.remote.control.AdControlManager;
import app.ads.sdk.AdSdkInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AdTest {

    private Intent nextStarted(SplashActivity splash) {
        return shadowOf(splash).getNextStartedActivity();
    }

    /**
     * Runs every main-looper task due within the given virtual time, with no real waiting.
     */
    private static void later(int millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    @Test
    public void showsSplashAdThenOpensMainOnceAfterDismissal() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        // The ad view is the only child added to rootLayout.
        assertEquals(1, splash.rootLayout.getChildCount());
        // The loader under key 1 holds no ad after the splash shows it.
        assertNull(AdLoader.class.cast(AdSdkInitializer.pluginMap.get(1)).adHolder);
        later(4000);
        assertNull(nextStarted(splash));
        // Main opens between 4 s and 6 s of virtual time, and the later(5000) below shows it is
        // never started a second time.
        later(2000);
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        later(5000);
        assertNull(nextStarted(splash));
    }

    @Test
    public void opensMainOnFailureOnTimeoutAndOnReturnFromClick() {
        // A module 1 control whose only ad has a blank id replaces the loaded controls, so the
        // load fails and Main opens right after idle.
        AdParamsBean blank = new AdParamsBean();
        blank.setAdSource(1);
        blank.setType(2);
        blank.setAdId(" ");
        blank.setMaxCode(9);
        AdControlBean control = new AdControlBean();
        control.setModuleId(1);
        control.setAdParamsBeans(Collections.singletonList(blank));
        AdControlManager.loadedControls = Collections.singletonList(control);
        SplashActivity failed = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        assertEquals(MainActivity.class.getName(), nextStarted(failed).getComponent().getClassName());

        // no answer at all: after 3.5 s
        AdLoader.class.cast(AdSdkInitializer.pluginMap.get(1)).loading = true;
        SplashActivity waiting = Robolectric.buildActivity(SplashActivity.class).setup().get();
        later(3000);
        assertNull(nextStarted(waiting));
        // Main opens between 3 s and 3.6 s, matching the 3.5 s limit.
        later(600);
        assertEquals(MainActivity.class.getName(), nextStarted(waiting).getComponent().getClassName());

        // a click on the ad, then back from its page
        AdLoader.class.cast(AdSdkInitializer.pluginMap.get(1)).loading = false;
        // Removes the failing controls again so the ad loads and can be clicked.
        AdControlManager.loadedControls = null;
        ActivityController<SplashActivity> clicked = Robolectric.buildActivity(SplashActivity.class).setup();
        idle();
        clicked.get().rootLayout.getChildAt(0).performClick();
        // Pausing and resuming imitates leaving for the ad's page and coming back; the resume is
        // what opens Main.
        clicked.pause().resume();
        assertEquals(MainActivity.class.getName(), nextStarted(clicked.get()).getComponent().getClassName());
    }
}
