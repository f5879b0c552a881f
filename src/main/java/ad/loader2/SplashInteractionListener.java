/*
 * Forwards the show, skip, countdown end and click events of a displayed splash ad to the loader's
 * listener. Each event carries the wrapper of the SplashAdListener that created this listener.
 * Skip and countdown end both call notifyClosed, so a listener cannot tell them apart. Nothing is
 * sent when no listener is set.
 */
package ad.loader2;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTSplashAd;

import ad.loader.AdLoader;
import ad.loader3.AdLog;

public class SplashInteractionListener implements TTSplashAd.AdInteractionListener{

    /**
     * Provides both the loader and the wrapper, so every event refers to the same splash request.
     */
    public final SplashAdListener adListener;

    public SplashInteractionListener(SplashAdListener splashAdListener){
        this.adListener = splashAdListener;
    }

    @Override
    public void onAdShow(View view, int type) {
        AdLog.debug("AD_SDK","TikTokSplashAdLoader onAdShow");
        AdLoader listener = adListener.loader.listener;
        if (listener!=null) listener.notifyShown(adListener.result);
    }

    @Override
    public void onAdSkip() {
        AdLoader listener = adListener.loader.listener;
        // A user skip is reported as a close, the same as a countdown end.
        if (listener!=null) listener.notifyClosed(adListener.result);
        AdLog.debug("AD_SDK","TikTokSplashAdLoader onAdSkip");
    }

    @Override
    public void onAdTimeOver() {
        AdLog.debug("AD_SDK","TikTokSplashAdLoader onAdTimeOver");
        AdLoader listener = adListener.loader.listener;
        // The countdown running out ends the ad the same way as a skip, through notifyClosed.
        if (listener!=null) listener.notifyClosed(adListener.result);
    }

    @Override
    public void onAdClicked(View view, int type) {
        AdLog.debug("AD_SDK","TikTokSplashAdLoader onAdClicked");
        AdLoader listener = adListener.loader.listener;
        if (listener!=null) listener.notifyClicked(adListener.result);
    }

}
