/*
 * Checks the ad module's handling of system broadcasts and its proxy activity. Screen broadcasts
 * reach registered ScreenReceiver listeners in order. A close-system-dialogs broadcast with reason
 * homekey finishes an open ad activity, while recentapps leaves it open. An interstitial loaded
 * with no activity is run inside RequestProxyActivity, which is relaunched while it does not come
 * up.
 */
package com.yzzf.ad;

import android.app.Activity;
import android.content.Intent;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.yzzf.ad.proxy.RequestProxyActivity;

import ad.AdTest;
import ad.holder.AdWrapper;
import ad.loader.AdLoader;
import app.ads.screen.ScreenReceiver;
import app.ads.sdk.AdSdkInitializer;
import app.open.ad.core.toutiao.holder.TTAdManagerHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReceiversAndProxyTest extends AdTest {

    /** Tracked as an ad activity by its package. */
    public static class AdActivity extends Activity {
    }

    @Test
    public void screenAndHomeKeyBroadcastsReachListeners() {
        List<String> calls = new ArrayList<>();
        ScreenReceiver.listeners.add(new ScreenReceiver.ScreenListener() {
            public void onScreenOn() { calls.add("on"); }
            public void onScreenOff() { calls.add("off"); }
            public void onUserPresent() { calls.add("present"); }
        });
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle();
        // Each broadcast reached the listener in the order it was sent.
        assertEquals(java.util.Arrays.asList("off", "on", "present"), calls);

        Activity ad = Robolectric.buildActivity(AdActivity.class).setup().get();
        // Only the homekey reason finishes the ad activity; recentapps leaves it running.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        idle();
        assertFalse(ad.isFinishing());
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();
        assertTrue(ad.isFinishing());
    }

    @Test
    public void interstitialWithoutActivityRunsInProxyActivityWithRetries() {
        AdLoader slot = (AdLoader) AdSdkInitializer.pluginMap.get(2);
        // With a null activity the loader starts RequestProxyActivity from the application.
        TTAdManagerHolder.loadAd(slot, null, null);
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(RequestProxyActivity.class.getName(), launch.getComponent().getClassName());
        // it does not come up: launched again every second, 5 times in all
        int launches = 1;
        // getNextStartedActivity pops one intent per call, so each second counts at most one
        // relaunch: 4 found within 6 seconds plus the first launch make 5, after which the retries
        // stop and the remaining seconds add none.
        for (int i = 0; i < 6; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            if (shadowOf(app).getNextStartedActivity() != null) launches++;
        }
        assertEquals(5, launches);
        // The proxy never came up, so the request never ran and the slot holds no ad.
        assertNull(slot.adHolder);

        // once it comes up it runs the request, and no retry follows
        TTAdManagerHolder.loadAd(slot, null, null);
        // create(), which runs onCreate, is enough for the request to run; the following 2 s bring
        // no retry.
        Robolectric.buildActivity(RequestProxyActivity.class, shadowOf(app).getNextStartedActivity()).create();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(((AdWrapper) slot.adHolder).adObject instanceof UnifiedInterstitialAD);
    }
}
