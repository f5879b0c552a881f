/*
 * Maps the playback events of a loaded reward video onto the loader. It uses the loader and
 * wrapper held by the RewardVideoAdListener that created it, so every event refers to the same
 * request. Show, bar click and close go to the loader's listener when one is set. Video completion
 * calls the loader's onAdRewarded directly.
 */
package ad.loader2;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import ad.loader.AdLoader;
import ad.loader3.AdLog;

public class RewardVideoInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener{

    /**
     * Holds the load listener rather than its fields, so the loader and wrapper are always those
     * of the request that produced this ad.
     */
    public final RewardVideoAdListener adListener;

    public RewardVideoInteractionListener(RewardVideoAdListener rewardVideoAdListener){
        adListener = rewardVideoAdListener;
    }

    @Override
    public void onAdShow() {
        AdLog.debug("AD_SDK", "TikTokRewardedVideoAdLoader onAdShow " + " ");
        // The loader's current listener is read each time, and no call is made while it is null.
        AdLoader listener = adListener.loader.listener;
        if (listener!=null) listener.notifyShown(adListener.result);
    }

    @Override
    public void onAdVideoBarClick() {
        AdLog.debug("AD_SDK", "TikTokRewardedVideoAdLoader onAdVideoBarClick " + " ");
        AdLoader listener = adListener.loader.listener;
        if (listener!=null) listener.notifyClicked(adListener.result);
    }

    @Override
    public void onAdClose() {
        AdLog.debug("AD_SDK", "TikTokRewardedVideoAdLoader onAdDismiss " + " ");
        AdLoader listener = adListener.loader.listener;
        if (listener!=null) listener.notifyClosed(adListener.result);
    }

    @Override
    public void onVideoComplete() {
        AdLog.debug("AD_SDK", "TikTokRewardedVideoAdLoader onVideoComplete " + " ");
        // Completion goes straight to the loader, with no listener null check in this method.
        adListener.loader.onAdRewarded(adListener.result);
    }

    /**
     * A video error is neither logged nor forwarded.
     */
    @Override
    public void onVideoError() {

    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
        // Logs the verification flag and amount, e.g. a verified reward of 3 logs "verified true
        // number 3".
        AdLog.debug("AD_SDK", "TikTokRewardedVideoAdLoader onRewardVerify verified " + rewardVerify + " number " + rewardAmount  );
        adListener.loader.onAdSkipped(adListener.result);

    }

    /**
     * A skip is neither logged nor forwarded.
     */
    @Override
    public void onSkippedVideo() {

    }
}
