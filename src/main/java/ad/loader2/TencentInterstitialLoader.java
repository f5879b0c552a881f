/*
 * Loads a unified interstitial ad and reports it as loaded as soon as the ad is received, without
 * waiting for video caching. As in the full-screen variant, showAction creates the ad on an
 * Activity. That is either the Context given to requestAd or one supplied by RequestProxyActivity
 * when the Context is not an Activity. The created ad is kept in the result wrapper, and all later
 * callbacks pass that wrapper to the notify methods.
 */
package ad.loader2;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.yzzf.ad.proxy.RequestProxyActivity;

import ad.holder.AdWrapper;
import ad.loader3.AdLog;
import app.sdk.ad.config.control.base.AdLoader;
import app.ads.sdk.AdHelper;

public class TencentInterstitialLoader extends AdLoader implements UnifiedInterstitialADListener {
    public TencentInterstitialLoader(AdHelper helper, String adId) {
        super(helper, adId);
    }

    public RequestProxyActivity.ProxyRequest showAction = activity -> {
        // The ad uses the inherited adId, and requestAd's localAdId is not passed in.
        UnifiedInterstitialAD iad = new UnifiedInterstitialAD(activity, adId, TencentInterstitialLoader.this, null);
        iad.setVideoOption(new VideoOption.Builder().setAutoPlayMuted(false).setAutoPlayPolicy(1).build());
        iad.setVideoPlayPolicy(1);
        // loadAD here, not loadFullScreenAD, selects the ordinary interstitial format.
        iad.loadAD();
        // Reuses the existing wrapper when present, replacing any earlier failure text with the
        // new ad object.
        if (this.result == null) this.result = new AdWrapper();
        this.result.setAdObject(iad);
    };

    @Override
    public void requestAd(String localAdId, Context activity) {
        if (activity instanceof Activity) {
            showAction.run((Activity) activity);
        } else {
            // A non-Activity Context cannot host the SDK object, so the request is deferred to the
            // proxy, which later invokes showAction.
            RequestProxyActivity.launch(activity, showAction, 5);
        }
    }

    public AdWrapper result = new AdWrapper();

    @Override
    public void onADReceive() {
        // Loaded is reported on receipt. onVideoCached below only logs, so a video creative may
        // still be caching when listeners hear of it.
        notifyAdLoaded(result);
        AdLog.log("AD_SDK", "TencentDialogAdLoader onADReceive");
    }

    @Override
    public void onVideoCached() {
        AdLog.log("AD_SDK", "TencentDialogAdLoader onVideoCached");
    }

    @Override
    public void onNoAD(AdError adError) {
        String errorMsg = adError.getErrorCode() + " - " + adError.getErrorMsg();
        AdLog.log("AD_SDK", "TencentDialogAdLoader onNoAD " + errorMsg);
        result.setAdObject("TencentDialogAdLoader noAD " + errorMsg);
        // Code 3001 is routed to notifyFailed and any other code to notifyLoadError.
        if (adError.getErrorCode() == 3001) {
            notifyFailed(result);
        } else {
            notifyLoadError(result);
        }
    }

    @Override
    public void onADOpened() {

    }

    @Override
    public void onADExposure() {
        AdLog.log("AD_SDK", "TencentDialogAdLoader onAdShow");
        notifyAdShown(result);
    }

    @Override
    public void onADClicked() {
        AdLog.log("AD_SDK", "TencentDialogAdLoader onADClicked");
        notifyAdClicked(result);
    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADClosed() {
        AdLog.log("AD_SDK", "TencentDialogAdLoader onADClosed");
        notifyAdClosed(result);
    }

}
