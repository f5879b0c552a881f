/*
 * Application entry point. It stores the context in static fields and then, in the main process
 * only, sets up the database library, Bugly, analytics, a SelectionState whose keys are read
 * through CipherCore, and the ad SDK. Other processes only set the static contexts and log their
 * name. Ad setup fills a config with SDK ids, two loader specs keyed by ad type and a control
 * listener keyed by index, and initializes the SDK. Only then does it add an AdEventListener to
 * ScreenReceiver, which must already be registered.
 */
package com.mr.wang.scan.app;

import android.content.Context;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import app.config.AppConfig;

import com.mr.wang.scan.R;
import com.tencent.bugly.Bugly;

import app.ads.sdk.AdSdkInitializer;
import app.ads.sdk.SdkSettings;
import app.ads.callback.AdControlLoader;
import app.ads.callback.ConfigRequest;
import ad.loader.AdLoaderSpec;
import app.ads.screen.ScreenReceiver;
import app.ads.store.ScreenMetrics;
import app.ad.event.AdEventListener;
import app.ad.loader.PrimaryAdParams;
import app.ad.loader.SecondaryAdParams;
import app.support.Analytics;
import app.support.AppUtils;
import translate.core.SelectionState;

import net.idik.lib.cipher.so.CipherCore;

import org.litepal.Operator;

public class MyApp extends MultiDexApplication {

    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the process check, so every process, main or not, has the static context.
        appContext = this;
        AppConfig.appContext = this;
        AppUtils.ProcessInfo currentProcessInfo = AppUtils.currentProcessInfo(this);
        if (currentProcessInfo.isMainProcess) {
            Operator.initialize(this);
            Bugly.init(this, "YOUR_BUGLY_APP_ID", false, null);
            Analytics.init(this);
            AppConfig.context = this;
            SelectionState selectionState = new SelectionState();
            selectionState.selected = false;
            selectionState.appId = CipherCore.getString("17d16320caeddc09fc4de38bbebc815d");
            selectionState.secretKey = CipherCore.getString("69c8703118cfec9dd08a80efbefcffaf");
            AppConfig.application = this;
            // Both debug and selectionB come from isSelected on the same state, whose selected
            // field was just set false.
            AppConfig.debug = SelectionState.isSelected(selectionState);
            AppConfig.selectionB = SelectionState.isSelected(selectionState);
            AppConfig.selectionState = selectionState;

            // The ad width is the screen width minus 60dp, converted back to dp. For example,
            // 1080px at density 3 gives (1080 - 180) / 3 = 300dp.
            float width = ScreenMetrics.getScreenWidth(this);
            float padding = ScreenMetrics.dpToPx(this, 60.0F);
            float adWidth = width - padding;
            // Density must be positive before the division below. With zero, Math.round would turn
            // the resulting Infinity into Integer.MAX_VALUE.
            if (ScreenMetrics.density <= 0f) {
                ScreenMetrics.initMetrics(this);
            }
            int dpWidth = Math.round(adWidth / ScreenMetrics.density);
            AdSdkInitializer.Config config = new AdSdkInitializer.Config();
            SdkSettings sdkSettings = new SdkSettings();
            sdkSettings.tencentAppId = "YOUR_APP_ID";
            sdkSettings.ttAppId = "YOUR_PLACEMENT_ID";
            sdkSettings.ttAppName = getResources().getString(R.string.app_name);
            sdkSettings.appKey = "YOUR_TOKEN";
            config.settings = sdkSettings;
            config.autoInit = false;
            config.debugMode = false;
            AdLoaderSpec[] pluginArr = new AdLoaderSpec[] {
                    new SecondaryAdParams(dpWidth),
                    new PrimaryAdParams()
            };
            for(AdLoaderSpec plugin: pluginArr) {
                // Keyed by ad type, so two specs with the same type would leave only the later
                // one.
                config.pluginMap.put(plugin.getAdType(), plugin);
            }
            ConfigRequest[] listeners = new ConfigRequest[] {
                    new AdControlLoader()
            };
            for (ConfigRequest listener: listeners) {
                // Keyed by index; duplicates overwrite in the same way.
                config.listeners.put(listener.getIndex(), listener);
            }
            // Runs only after settings, plugins and listeners are all in the config.
            AdSdkInitializer.init(this, config);
            AdEventListener adEventListener =  new AdEventListener();
            //先注册
            if (!ScreenReceiver.registered) {
                // AdSdkInitializer.init above registers the ScreenReceiver and sets the flag.
                throw new IllegalStateException("You should call ScreenReceiver#" +
                        "register before add a listener");
            }
            // The duplicate check relies on the list's contains, that is on
            // AdEventListener.equals.
            if (!ScreenReceiver.listeners.contains(adEventListener)) {
                ScreenReceiver.listeners.add(adEventListener);
            }
        } else {
            Log.d("MyApp", "currentProcessName " + currentProcessInfo.processName);
        }
    }
}
