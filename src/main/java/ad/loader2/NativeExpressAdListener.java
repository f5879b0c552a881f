/*
 * Receives the native express load result for a TikTokNativeAdLoader. Errors are wrapped and
 * passed to the loader's notifyLoadError, and an empty result is reported straight to the listener
 * as a failure. On success, the first ad is bound to a NativeExpressInteractionListener through
 * the loader and rendered. The loaded notification waits for that listener's render success.
 */
package ad.loader2;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import ad.holder.AdWrapper;
import ad.loader.AdLoader;
import ad.loader3.AdLog;

import java.util.List;

public class NativeExpressAdListener implements TTAdNative.NativeExpressAdListener {
    public final TikTokNativeAdLoader loader;

    public NativeExpressAdListener(TikTokNativeAdLoader loader){
        this.loader = loader;
    }

    @Override
    public void onError(int code, String msg) {
        AdLog.info("AD_SDK", "TikTokExpressNativeAdLoader onError code " + code +" - " + msg);
        // Each error gets its own wrapper, e.g. code 40018 and message m yield
        // "TikTokExpressNativeAdLoader 40018 - m".
        AdWrapper result = new AdWrapper();
        result.setAdObject("TikTokExpressNativeAdLoader " + code +" - " + msg);
        loader.notifyLoadError(result);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        final AdWrapper result = new AdWrapper();
        // A null or empty list skips notifyLoadError and goes directly to the loader's listener,
        // so without a listener nothing is reported.
        if (ads == null || ads.size() == 0) {
            result.setAdObject("TikTokExpressNativeAdLoader is null ");
            AdLoader listener = loader.listener;
            if (listener!=null) listener.notifyFailed(result);
            return;
        }

        // The slot requests a count of 1, and any further ads in the list are ignored.
        TTNativeExpressAd mTTAd = ads.get(0);
        AdLog.info("AD_SDK", "TikTokExpressNativeAdLoader onSuccess mTTAd " + mTTAd);

        // 30 * 1000 gives a slide interval of 30000 milliseconds.
        mTTAd.setSlideIntervalTime(30 * 1000);
        // The interaction listener is attached before render() so the render outcome has somewhere
        // to go, and it shares this wrapper.
        loader.bindInteractionListener(mTTAd,result);

        //render
        mTTAd.render();

        // Fills the wrapper the interaction listener already holds; its render callbacks forward
        // this same object.
        result.setAdObject(mTTAd);
    }

}
