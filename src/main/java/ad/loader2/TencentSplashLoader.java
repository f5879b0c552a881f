/*
 * Fetches a splash ad without displaying it and hands the SplashAD to the caller through the
 * result wrapper. requestAd builds the ad with this loader as the listener, calls fetchAdOnly, and
 * stores the ad object. onADLoaded then reports it as loaded, so the caller can show it later.
 * Presentation, clicks and dismissal map to the shown, clicked and closed notifications. onNoAD
 * swaps the ad object for a reason string.
 */
package ad.loader2;

import android.content.Context;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import ad.holder.AdWrapper;
import ad.loader3.AdLog;
import app.sdk.ad.config.control.base.AdLoader;
import app.ads.sdk.AdHelper;

public class TencentSplashLoader extends AdLoader implements SplashADListener {
    public TencentSplashLoader(AdHelper helper, String adId) {
        super(helper, adId);
    }

    public AdWrapper result;

    @Override
    public void requestAd(String localAdId, Context activity) {
        result = new AdWrapper();
        // The 3500 passed here is forwarded to the SDK unchanged.
        SplashAD splashAD = new SplashAD(activity, localAdId, this, 3500);
        // Only fetches the ad; displaying it is left to whoever takes the SplashAD from the
        // wrapper.
        splashAD.fetchAdOnly();
        result.setAdObject(splashAD);
    }

    @Override
    public void onADDismissed() {
        AdLog.log("AD_SDK", "TencentSplashAdLoader onADDismissed ");
        notifyAdClosed(result);
    }

    @Override
    public void onNoAD(AdError adError) {
        String errorMsg = adError.getErrorCode() + " - " + adError.getErrorMsg();
        AdLog.log("AD_SDK", "TencentSplashAdLoader onNoAD " + errorMsg);
        result.setAdObject("TencentSplashAdLoader noAd " + errorMsg);
        // Code 3001 goes to notifyFailed and every other code to notifyLoadError.
        if (adError.getErrorCode() == 3001) {
            notifyFailed(result);
        } else {
            notifyLoadError(result);
        }
    }

    @Override
    public void onADPresent() {
        AdLog.log("AD_SDK", "TencentSplashAdLoader onAdShow ");
        notifyAdShown(result);
    }

    @Override
    public void onADClicked() {
        AdLog.log("AD_SDK", "TencentSplashAdLoader onADClicked ");
        notifyAdClicked(result);
    }

    /**
     * Countdown ticks and exposure are not forwarded; presentation is reported through
     * onADPresent.
     */
    @Override
    public void onADTick(long l) {

    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADLoaded(long l) {
        AdLog.log("AD_SDK", "TencentSplashAdLoader onADLoaded ");
        notifyAdLoaded(result);
    }
}
