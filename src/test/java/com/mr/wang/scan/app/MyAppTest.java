/*
 * Checks that, once the inherited app instance has started, AppConfig's three static references
 * point at it. It also checks that AdSdkInitializer and ScreenReceiver hold the expected
 * registrations and that an install time and a config-request error were recorded.
 */
package com.mr.wang.scan.app;

import android.content.SharedPreferences;

import ad.AdTest;
import app.ad.event.AdEventListener;
import app.ad.loader.PrimaryAdParams;
import app.ad.loader.SecondaryAdParams;
import app.ads.callback.AdControlLoader;
import app.ads.screen.ScreenReceiver;
import app.ads.sdk.AdSdkInitializer;
import app.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyAppTest extends AdTest {

    @Test
    public void startSetsUpAppAndAds() {
        assertSame(app, AppConfig.appContext);
        assertSame(app, AppConfig.context);
        assertSame(app, AppConfig.application);
        assertTrue(AdSdkInitializer.initialized);
        assertTrue(AdSdkInitializer.pluginMap.get(1) instanceof PrimaryAdParams);
        assertTrue(AdSdkInitializer.pluginMap.get(2) instanceof SecondaryAdParams);
        assertTrue(AdSdkInitializer.listeners.get(3) instanceof AdControlLoader);
        // Exactly one listener is held, the one under key 3.
        assertEquals(1, AdSdkInitializer.listeners.size());
        assertTrue(ScreenReceiver.registered);
        assertTrue(ScreenReceiver.listeners.get(0) instanceof AdEventListener);
        assertTrue(AdSdkInitializer.getInstallTime() > 0);
        // the config request found no AdControlBean table: recorded as an error of today
        SharedPreferences record = app.getSharedPreferences("ad_control", 0);
        assertEquals(1, record.getLong("config_request_error_times_today", 0));
        assertTrue(record.getLong("config_request_error_time", -1) > 0);
    }
}
