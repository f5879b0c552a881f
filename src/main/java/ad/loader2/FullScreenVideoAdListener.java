/*
 * Handles the full-screen video load callbacks and fills the one wrapper created by the requesting
 * loader for that request. Errors are written into the wrapper and passed to notifyLoadError,
 * while a null ad is reported straight to the loader's listener as a failure. A loaded ad is
 * stored and given a FullScreenVideoInteractionListener, but loaded is announced only once the
 * video is cached.
 */
package ad.loader2;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import ad.holder.AdWrapper;
import ad.loader.AdLoader;
import ad.loader3.AdLog;

public class FullScreenVideoAdListener implements TTAdNative.FullScreenVideoAdListener {

    /**
     * Read by the FullScreenVideoInteractionListener created below, which reaches both the loader
     * and the wrapper through these two fields.
     */
    public final TikTokFullScreenVideoAdLoader loader;
    public final AdWrapper result;

    public FullScreenVideoAdListener(TikTokFullScreenVideoAdLoader loader, AdWrapper result){
        this.loader = loader;
        this.result = result;
    }

    @Override
    public void onError(int code, String message) {
        AdLog.debug("AD_SDK", "TikTokFullVideoAdLoader onError i " + code + " s " + message);
        // The message becomes the ad object, e.g. code 40006 and message m give
        // "TikTokFullVideoAdLoader 40006 - m".
        result.setAdObject("TikTokFullVideoAdLoader " + code +" - " + message);
        loader.notifyLoadError(result);
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        if (ad == null){
            result.setAdObject("TikTokFullVideoAdLoader is null ");
            AdLoader listener = loader.listener;
            if (listener!=null) listener.notifyFailed(result);
            return;
        }

        // Storing the ad here means notifyAdLoaded in onFullScreenVideoCached hands over a wrapper
        // that already holds the ad.
        result.setAdObject(ad);
        ad.setFullScreenVideoAdInteractionListener(new FullScreenVideoInteractionListener(this));
    }

    @Override
    public void onFullScreenVideoCached() {
        AdLog.info("AD_SDK", "TikTokFullVideoAdLoader onFullScreenVideoCached ");
        loader.notifyAdLoaded(result);
    }
}
