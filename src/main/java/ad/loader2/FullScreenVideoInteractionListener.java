/*
 * Turns the playback events of a loaded full-screen video into loader notifications. It reads both
 * the loader and the wrapper through the load listener that created it. Show, bar click and close
 * are forwarded to the loader's listener when one is set. Video completion goes to the loader's
 * onAdRewarded, and a skip is only logged.
 */
package ad.loader2;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import ad.loader.AdLoader;
import ad.loader3.AdLog;

public class FullScreenVideoInteractionListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    /**
     * Holds the load listener instead of copying its fields, so every event uses exactly that
     * listener's loader and wrapper.
     */
    public final FullScreenVideoAdListener adListener;

    public FullScreenVideoInteractionListener(FullScreenVideoAdListener fullScreenVideoAdListener){
        this.adListener = fullScreenVideoAdListener;
    }

    @Override
    public void onAdShow() {
        // Fetched on each event, so no call is made when the loader has no listener at that
        // moment.
        AdLoader listener = adListener.loader.listener;
        if (listener!=null) listener.notifyShown(adListener.result);
        AdLog.info("AD_SDK", "TikTokFullVideoAdLoader onAdShow ");
    }

    @Override
    public void onAdVideoBarClick() {
        AdLoader listener = adListener.loader.listener;
        if (listener!=null) listener.notifyClicked(adListener.result);
        AdLog.info("AD_SDK", "TikTokFullVideoAdLoader onAdVideoBarClick ");
    }

    @Override
    public void onAdClose() {
        AdLoader listener = adListener.loader.listener;
        if (listener!=null) listener.notifyClosed(adListener.result);
        AdLog.info("AD_SDK", "TikTokFullVideoAdLoader onAdClose ");
    }

    @Override
    public void onVideoComplete() {
        // Calls the loader's method directly, with no listener null check in this method.
        adListener.loader.onAdRewarded(adListener.result);
        AdLog.info("AD_SDK", "TikTokFullVideoAdLoader onVideoComplete ");
    }

    @Override
    public void onSkippedVideo() {
        // A skip produces no notification of its own; only this log line is written.
        AdLog.info("AD_SDK", "TikTokFullVideoAdLoader onSkippedVideo ");
    }
}
