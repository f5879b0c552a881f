/*
 * Handles the reward video load callbacks for one request, filling the wrapper the loader created
 * for it. Errors are written into the wrapper and sent to notifyLoadError, and a null ad is
 * reported as a failure directly to the loader's listener. A real ad is stored and given a
 * RewardVideoInteractionListener. Loaded is announced only when the video is cached.
 */
package ad.loader2;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import ad.holder.AdWrapper;
import ad.loader.AdLoader;
import ad.loader3.AdLog;

public class RewardVideoAdListener implements TTAdNative.RewardVideoAdListener {

    /**
     * Exposed so RewardVideoInteractionListener can reach the same loader and wrapper for every
     * playback event.
     */
    public final TikTokRewardVideoAdLoader loader;
    public final AdWrapper result;

    public RewardVideoAdListener(TikTokRewardVideoAdLoader loader, AdWrapper result){
        this.loader = loader;
        this.result = result;
    }

    @Override
    public void onError(int code, String message) {
        AdLog.debug("AD_SDK", "TikTokRewardedVideoAdLoader onError i " + code + " s " + message );

        // The ad object becomes the error text, e.g. code 40020 and message m give
        // "TikTokRewardedVideoAdLoader 40020 - m".
        result.setAdObject("TikTokRewardedVideoAdLoader " + code +" - " + message);
        loader.notifyLoadError(result);
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        if (ad == null){
            result.setAdObject("TikTokRewardedVideoAdLoader is null ");
            AdLoader listener = loader.listener;
            if (listener!=null) listener.notifyFailed(result);
            return;
        }
        // Storing the ad before the cached callback means the wrapper passed to notifyAdLoaded
        // below already holds it.
        result.setAdObject(ad);
        ad.setRewardAdInteractionListener(new RewardVideoInteractionListener(this));

    }

    @Override
    public void onRewardVideoCached() {
        AdLog.debug("AD_SDK", "TikTokRewardedVideoAdLoader onRewardVideoCached " + " ");
        // The loaded notification is tied to caching, not to the load callback, so the loader
        // hears of the ad only once its video is stored.
        loader.notifyAdLoaded(result);
    }
}
