/*
 * Handles splash load callbacks for the wrapper created by TikTokSplashAdLoader. Errors are
 * written into the wrapper and sent to notifyLoadError. A loaded ad is stored, announced at once,
 * and then given a SplashInteractionListener. A timeout writes its own text and reports failure
 * directly to the loader's listener.
 */
package ad.loader2;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import ad.holder.AdWrapper;
import ad.loader.AdLoader;
import ad.loader3.AdLog;

public class SplashAdListener implements TTAdNative.SplashAdListener {

    public final TikTokSplashAdLoader loader;
    public final AdWrapper result;

    public SplashAdListener(TikTokSplashAdLoader loader, AdWrapper result){
        this.loader = loader;
        this.result = result;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        AdLog.debug("AD_SDK","TikTokSplashAdLoader onError errorCode " + errorCode + " errorMsg " + errorMsg);
        // The ad object becomes the error text, e.g. code 40001 and message m give
        // "TikTokSplashAdLoader 40001 - m".
        result.setAdObject("TikTokSplashAdLoader " + errorCode + " - " + errorMsg);
        loader.notifyLoadError(result);
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ad) {
        // Loaded is announced as soon as the ad arrives, before the interaction listener is
        // attached.
        result.setAdObject(ad);
        loader.notifyAdLoaded(result);

        //设置SplashAd的交互监听器
        ad.setSplashInteractionListener(new SplashInteractionListener(this));
    }

    @Override
    public void onTimeout() {
        AdLog.debug("AD_SDK","TikTokSplashAdLoader onTimeout");
        // A timeout skips notifyLoadError, which onError uses, and goes to the listener; the limit
        // is the 3500 ms passed by the loader.
        result.setAdObject("TikTokSplashAdLoader onTimeout");

        AdLoader listener = loader.listener;
        if (listener!=null) listener.notifyFailed(result);
    }

}
