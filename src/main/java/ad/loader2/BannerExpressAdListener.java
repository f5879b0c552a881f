/*
 * Receives the banner express load result for a TikTokBannerAdLoader. Errors go to the loader's
 * notifyLoadError, and an empty result goes straight to the loader's listener as a failure. On
 * success, the first ad gets an interaction listener bound through the loader and is rendered.
 * Loaded status is not reported here; it comes later from BannerExpressInteractionListener's
 * render success callback.
 */
package ad.loader2;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import ad.holder.AdWrapper;
import ad.loader.AdLoader;
import ad.loader3.AdLog;

import java.util.List;

public class BannerExpressAdListener implements TTAdNative.NativeExpressAdListener {
    public final TikTokBannerAdLoader loader;

    public BannerExpressAdListener(TikTokBannerAdLoader loader){
        this.loader = loader;
    }

    @Override
    public void onError(int code, String message) {
        AdLog.info("AD_SDK", "TikTokExpressBannerAdLoader onError code " + code +" - " + message);
        // A fresh wrapper per error carries the code and message as its ad object, e.g. code 20001
        // with message m becomes "TikTokExpressBannerAdLoader 20001 - m".
        AdWrapper result = new AdWrapper();
        result.setAdObject("TikTokExpressBannerAdLoader " + code +" - " + message);
        loader.notifyLoadError(result);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        final AdWrapper result = new AdWrapper();
        // A null or empty list bypasses notifyLoadError and reports failure directly to the
        // loader's listener; nothing is reported when no listener is set.
        if (ads == null || ads.size() == 0) {
            result.setAdObject("TikTokExpressBannerAdLoader is null ");
            AdLoader listener = loader.listener;
            if (listener!=null) listener.notifyFailed(result);
            return;
        }

        // Only the first ad is used, matching the single ad the loader's slot asks for with
        // setAdCount(1).
        TTNativeExpressAd mTTAd = ads.get(0);
        AdLog.info("AD_SDK", "TikTokExpressBannerAdLoader onSuccess mTTAd " + mTTAd);

        // 30 * 1000 = 30000 milliseconds between slides of the banner carousel.
        mTTAd.setSlideIntervalTime(30 * 1000);
        // Binding before render() gives the render success and failure callbacks a listener to
        // arrive at, and that listener holds this same wrapper.
        loader.bindInteractionListener(mTTAd,result);

        //render
        mTTAd.render();

        // Stores the ad in the wrapper the interaction listener already holds, so once set, its
        // callbacks forward a wrapper carrying this ad.
        result.setAdObject(mTTAd);
    }

}
