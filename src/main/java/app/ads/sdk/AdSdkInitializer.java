/*
 * Performs one-time, process-wide setup of the ad stack from a Config. It copies the config into
 * static fields that other code reads, then sets up activity tracking, screen metrics, preferences
 * and the home-key and screen broadcast receivers. Next it initialises each third-party ad SDK
 * inside its own try/catch, so a missing library only logs an error. Last it records the first-run
 * install time and starts AdInitializer. The static init method serialises calls and returns early
 * once the initialized flag is set.
 */
package app.ads.sdk;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;

import com.baidu.mobads.AdView;
import com.baidu.mobads.MobadsPermissionSettings;
import com.selroren.dsp.manager.MhAdManagerHolder;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.setting.GlobalSetting;

import app.ads.callback.ConfigRequest;
import ad.loader3.AdInitializer;
import ad.loader3.AdLog;
import ad.loader.AdLoaderSpec;
import app.ads.screen.HomeKeyReceiver;
import app.ads.screen.ScreenReceiver;
import app.ads.store.AdActivityTracker;
import app.ads.store.PrefsStore;
import app.ads.store.ScreenMetrics;
import app.open.ad.core.toutiao.holder.TTAdManagerHolder;

public class AdSdkInitializer {

    /**
     * Default is 13 * 60 * 3000 = 2,340,000 ms, but the constructor replaces it with
     * config.timeout.
     */
    public static long timeout = 13 * 60 * 3000L;
    public static boolean logEnabled;
    public static SparseArray<AdLoaderSpec> pluginMap;
    public static SparseArray<ConfigRequest> listeners;

    public static Context appContext;
    /**
     * Volatile so a thread that skips the synchronized init still sees the write made at the end
     * of the constructor.
     */
    public static volatile boolean initialized;

    /**
     * Being public, the constructor bypasses init's initialized check, so calling it directly
     * repeats every step except the guarded screen-receiver registration.
     */
    public AdSdkInitializer(Application application, Config config) {

        // These statics must be assigned first, because the steps below read appContext.
        logEnabled = config.debugMode;
        appContext = application;
        timeout = config.timeout;
        pluginMap = config.pluginMap;
        listeners = config.listeners;
        new AdActivityTracker(application);
        ScreenMetrics.initMetrics(appContext);

        //init prefs
        PrefsStore.appContext = appContext;
        HomeKeyReceiver.register(appContext);

        // 屏幕状态广播只注册一次
        // The static flag is set before registering, so a later construction never adds a second
        // receiver.
        if (!ScreenReceiver.registered) {
            ScreenReceiver.registered = true;
            ScreenReceiver screenReceiver = new ScreenReceiver();
            IntentFilter filter = new IntentFilter();
            // The filter listens for three broadcast actions, each decoded at runtime from a
            // Base64 string.
            filter.addAction(new String(Base64.decode("YW5kcm9pZC5pbnRlbnQuYWN0aW9uLlVTRVJfUFJFU0VOVA==", 0)));
            filter.addAction(new String(Base64.decode("YW5kcm9pZC5pbnRlbnQuYWN0aW9uLlNDUkVFTl9PTg==", 0)));
            filter.addAction(new String(Base64.decode("YW5kcm9pZC5pbnRlbnQuYWN0aW9uLlNDUkVFTl9PRkY=", 0)));
            appContext.registerReceiver(screenReceiver, filter);
        }

        SdkSettings settings = config.settings;
        // Throws a NullPointerException if config.settings was left null.
        AdLog.init(application, settings.logTag, settings.logDir);

        try {
            GDTADManager.getInstance().initWith(appContext, settings.tencentAppId);
            GlobalSetting.setChannel(settings.channel);
        } catch (Throwable e) {
            AdLog.error("AD_SDK", "Tencent初始化失败 可能没有添加sdk");
        }

        //优先使用MhAdManagerHolder
        if (!TextUtils.isEmpty(settings.mhAppId)) {
            // When mhAppId is set, MhAdManagerHolder is used and TTAdManagerHolder is not
            // initialised at all.
            MhAdManagerHolder.init(application, settings.mhAppId);
        } else {
            try {
                TTAdManagerHolder.init(settings.ttAppId, settings.ttAppName);
            } catch (Throwable e) {
                AdLog.error("AD_SDK", "TTsdk初始化失败 可能没有添加sdk");
            }
        }

        try {
            if (!TextUtils.isEmpty(settings.baiduAppSid)) AdView.setAppSid(application, settings.baiduAppSid);
            MobadsPermissionSettings.a = true;
            MobadsPermissionSettings.d = true;
        } catch (Throwable e) {
            AdLog.error("AD_SDK", "Tencent初始化失败 可能没有添加sdk");
        }

        // Only the first run stores a value: getInstallTime returns -1 when the key is absent, and
        // the current time is saved then, so later runs keep that first value.
        if (getInstallTime() == -1) {
            PrefsStore.getPrefs("inst").prefs.edit().putLong("app_install_time", System.currentTimeMillis()).apply();
        }

        AdInitializer.AdInitializerHolder.instance.init(application, settings.appKey, config.autoInit);

        // Set last, so init treats a constructor that threw partway as not yet done and a later
        // call retries.
        initialized = true;
    }

    public static long getInstallTime() {
        return PrefsStore.getPrefs("inst").prefs.getLong("app_install_time", -1L);
    }

    /**
     * Synchronized on the class, so two threads calling at once build at most one instance.
     */
    public synchronized static void init(Application application, Config config) {
        if (initialized) return;
        new AdSdkInitializer(application, config);
    }

    public static class Config {

        /**
         * Same default as the static field, 2,340,000 ms.
         */
        public long timeout = 13 * 60 * 3000L;
        public SparseArray<AdLoaderSpec> pluginMap = new SparseArray<>();
        public SparseArray<ConfigRequest> listeners = new SparseArray<>();
        public boolean autoInit = true;

        public boolean debugMode;

        public SdkSettings settings;

    }
}
