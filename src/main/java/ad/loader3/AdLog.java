/*
 * Routes log lines to Android's Log under one common tag and releases the ad objects of the two
 * networks used. Debug and info lines are written only when AdSdkInitializer.logEnabled is set,
 * while warnings and errors are always written. Each line is the caller's tag, a space and the
 * message.
 */
package ad.loader3;

import android.app.Application;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import app.ads.sdk.AdSdkInitializer;

/**
 * Logging of the ad plumbing, and the Fox credentials.
 */
public class AdLog {

    public static String appKey;
    public static String appSecret;
    /**
     * Replaced by init when it is given a non-null tag.
     */
    public static String logTag = "AD_SDK";

    /**
     * Only the tag is used; a null tag keeps "AD_SDK".
     */
    public static void init(Application application, String tag, String logDir) {
        if (tag != null) logTag = tag;
    }

    /**
     * Same as debug, so it is also silenced when logging is off.
     */
    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (AdSdkInitializer.logEnabled) Log.d(logTag, tag + " " + msg);
    }

    public static void info(String tag, String msg) {
        if (AdSdkInitializer.logEnabled) Log.i(logTag, tag + " " + msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(logTag, tag + " " + msg);
    }

    public static void error(String tag, String msg) {
        Log.e(logTag, tag + " " + msg);
    }

    /**
     * Only the two known ad types are destroyed; null or any other object is ignored.
     */
    public static void destroyAd(Object ad) {
        if (ad instanceof TTNativeExpressAd) {
            ((TTNativeExpressAd) ad).destroy();
        } else if (ad instanceof UnifiedInterstitialAD) {
            ((UnifiedInterstitialAD) ad).destroy();
        }
    }
}
