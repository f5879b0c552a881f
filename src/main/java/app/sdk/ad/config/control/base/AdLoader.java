/*
 * Base class for one ad request in a fallback chain. loadAd checks the options and the id, then
 * hands off to the subclass's requestAd. Subclasses report their results through the notify and on
 * methods, which forward each one to the shared listener when it is set. On a load error, retry
 * pops the last remaining parameter bean, builds a new loader for it through
 * AdControlManager.createLoader, and passes along the same listener and the same shrinking list.
 * The chain ends with a failure report once the list is empty.
 */
package app.sdk.ad.config.control.base;

import android.content.Context;
import android.text.TextUtils;

import com.yzzf.ad.config.ad.AdParamsBean;

import app.ads.sdk.AdHelper;
import app.ads.sdk.AdSdkInitializer;
import ad.remote.control.AdControlManager;
import ad.loader2.TencentExpressNativeLoader;
import ad.loader2.TencentFullVideoLoader;
import ad.loader2.TencentNativeLoader;
import ad.loader2.TencentRewardVideoLoader;
import ad.loader2.TencentSplashLoader;
import ad.loader2.TikTokBannerAdLoader;
import ad.loader2.TikTokFullScreenVideoAdLoader;
import ad.loader2.TikTokNativeAdLoader;
import ad.loader2.TikTokRewardVideoAdLoader;
import ad.loader2.TikTokSplashAdLoader;
import settings.model.AdEvent;
import ad.loader3.AdLog;
import ad.holder.AdHolder;
import ad.holder.AdWrapper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 广告加载 统一处理
 */
public abstract class AdLoader {
    /**
     * Fixed at construction; loadAd refuses to request when it is empty or null.
     */
    public final String adId;

    /**
     * Shared by every loader in one retry chain, so all results reach the same receiver; each
     * callback is dropped while it is null.
     */
    public ad.loader.AdLoader listener;

    /**
     * Only stores the options and the id; the context and paramsList are set later, before loading
     * or retrying.
     */
    public AdLoader(AdHelper loadOptions, String adId) {
        this.loadOptions = loadOptions;
        this.adId = adId;
    }

    /**
     * Passed unchanged to every fallback loader built by retry.
     */
    public AdHelper loadOptions; //广告加载配置

    /**
     * Set by loadAd and reused by retry; the app context stands in while it is null.
     */
    public Context context = null;

    /**
     * One list is passed by reference along the whole chain, so each retry removes one entry from
     * it for every loader.
     */
    public List<AdParamsBean> paramsList; // 广告参数列表，用于广告重试，从列表末尾逐一加载

    /**
     * Subclasses start the real request here and must report back through the notify and on
     * methods.
     */
    public abstract void requestAd(String adId, Context context); // 请求/执行 广告委托方法

    public void loadAd(Context context) {
        this.context = context;
        // A missing id or options are reported as a failure that carries a message string instead
        // of an ad object.
        if (loadOptions == null || TextUtils.isEmpty(adId)) {
            AdWrapper adWrapper = new AdWrapper();
            adWrapper.setAdObject("mParam or adId is null ");
            if (listener != null) {
                listener.notifyFailed(adWrapper);
            }
            return;
        }
        this.requestAd(adId, context);
    }

    /**
     * Stores the ad on the listener, clears its loading flag and stops its timer, then posts a
     * result event on the default bus.
     */
    public void notifyAdLoaded(AdHolder targetAdHolder) {
        if (listener != null) {
            listener.adHolder = targetAdHolder;
            listener.loading = false;
            // Assumes the listener's timer was created; a null timer would throw here.
            listener.loadTimer.cancel();
            EventBus.getDefault().post(new AdEvent(listener.getResultCode(), targetAdHolder, null));
        }
    }

    public void retry(AdWrapper adWrapper) { // 广告重试
        if (paramsList != null && paramsList.size() != 0) {
            try {
                // Takes entries from the end, so the list is used from last to first. For example,
                // from [A, B, C], C is tried first, then B.
                AdParamsBean bean = paramsList.remove(paramsList.size() - 1);
                // An unknown source and type pair yields null, and the next line then throws into
                // the catch below, which reports failure.
                AdLoader adLoader = AdControlManager.createLoader(bean, loadOptions);
                AdLog.log("AD_SDK", "重新请求 " + loaderName(adLoader));
                adLoader.listener = listener;
                // Shares the same list, which already lacks the bean removed above, so the chain
                // moves forward and ends.
                adLoader.paramsList = paramsList;
                adLoader.loadAd(context != null ? context : AdSdkInitializer.appContext);
            } catch (Exception e) {
                // Builds the failure text from the wrapper's current payload: a String is kept,
                // any other type gets a fixed note, and null gets its own note. The exception
                // message is then appended.
                String introduction = "adObject为null";
                Object object = adWrapper.adObject;
                if (object != null) {
                    introduction = object instanceof String ? (String) object : "adObject转换失败";
                }
                adWrapper.setAdObject(introduction + " " + e.getLocalizedMessage());
                if (listener != null) {
                    listener.notifyFailed(adWrapper);
                }
                AdLog.log("AD_SDK", "exception " + e);
            }
        } else {
            // An empty or unset list means there is nothing left to try, so the failure goes to
            // the listener.
            if (listener != null) {
                listener.notifyFailed(adWrapper);
            }
            AdLog.log("AD_SDK", "失败");
        }
    }

    // 获取加载器名称
    public final String loaderName(AdLoader loader) {
        // Gives a log label for the ten loader types listed. Any other class, such as the Fox
        // loaders, TikTokExpressLoader or TencentInterstitialLoader, gets the default label, and
        // null gets "null".
        String loaderName = "tuiLoader";
        if (loader == null) return "null";
        if (TextUtils.equals(loader.getClass().getName(), TencentExpressNativeLoader.class.getName())) {
            loaderName = "TencentExpressNativeAdLoader";
        } else if (TextUtils.equals(loader.getClass().getName(), TencentFullVideoLoader.class.getName())) {
            loaderName = "TencentFullVideoAdLoader";
        } else if (TextUtils.equals(loader.getClass().getName(), TencentRewardVideoLoader.class.getName())) {
            loaderName = "TencentRewardedVideoAdLoader";
        } else if (TextUtils.equals(loader.getClass().getName(), TencentNativeLoader.class.getName())) {
            loaderName = "TencentNativeAdLoader";
        } else if (TextUtils.equals(loader.getClass().getName(), TencentSplashLoader.class.getName())) {
            loaderName = "TencentSplashAdLoader";
        } else if (TextUtils.equals(loader.getClass().getName(), TikTokRewardVideoAdLoader.class.getName())) {
            loaderName = "TikTokRewardedVideoAdLoader";
        } else if (TextUtils.equals(loader.getClass().getName(), TikTokBannerAdLoader.class.getName())) {
            loaderName = "TikTokExpressBannerAdLoader";
        } else if (TextUtils.equals(loader.getClass().getName(), TikTokNativeAdLoader.class.getName())) {
            loaderName = "TikTokExpressNativeAdLoader";
        } else if (TextUtils.equals(loader.getClass().getName(), TikTokSplashAdLoader.class.getName())) {
            loaderName = "TikTokSplashAdLoader";
        } else if (TextUtils.equals(loader.getClass().getName(), TikTokFullScreenVideoAdLoader.class.getName())) {
            loaderName = "TikTokFullVideoAdLoader";
        }
        return loaderName;
    }

    // 统一 广告状态处理委托方法
    public void onAdLoaded(AdHolder targetAdHolder) {
        // Passes each event to the matching listener method, and does nothing when no listener is
        // set.
        if (listener != null) {
            listener.notifyLoaded(targetAdHolder);
        }
    }

    public void onAdClicked(AdHolder adHolder) {
        if (listener != null) {
            listener.notifyClicked(adHolder);
        }
    }

    public void onAdExposed(AdHolder adHolder) {
        if (listener != null) {
            listener.notifyExposed(adHolder);
        }
    }

    public void onAdClosed(AdHolder adHolder) {
        if (listener != null) {
            listener.notifyClosed(adHolder);
        }
    }

    public void onAdSkipped(AdHolder adHolder) {
        // A skip is forwarded as a generic ad event, since the listener has no skip method.
        if (listener != null) {
            listener.onAdEvent(adHolder);
        }
    }

    public void onAdRewarded(AdHolder targetAdHolder) {// 广告奖励
        if (listener != null) {
            listener.notifyRewarded(targetAdHolder);
        }
    }

    public void notifyFailed(AdWrapper adWrapper) {
        if (listener != null) {
            listener.notifyFailed(adWrapper);
        }
    }

    // 加载出错，换下一个广告参数重试
    public void notifyLoadError(AdWrapper adWrapper) {
        // Errors do not reach the listener directly; they go through retry, which reports failure
        // only once no parameters are left.
        retry(adWrapper);
    }

    public void notifyAdShown(AdHolder adHolder) {
        // Showing, clicking and closing are routed through the on methods, so all of them share
        // the same listener null check.
        onAdExposed(adHolder);
    }

    public void notifyAdClicked(AdHolder adHolder) {
        onAdClicked(adHolder);
    }

    public void notifyAdClosed(AdHolder adHolder) {
        onAdClosed(adHolder);
    }
}
