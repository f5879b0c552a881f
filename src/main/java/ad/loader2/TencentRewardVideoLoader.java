/*
 * Loads a rewarded video and forwards its lifecycle through the AdLoader notify methods. The
 * RewardVideoAD is put into the wrapper before loading starts, so the caller can show it once told
 * it is loaded. Loaded is reported on onVideoCached. Shown is reported on onADShow, and the reward
 * goes straight to the listener via notifyRewarded. onError replaces the ad object with a reason
 * string.
 */
package ad.loader2;

import android.content.Context;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import ad.holder.AdWrapper;
import ad.loader3.AdLog;
import app.sdk.ad.config.control.base.AdLoader;
import app.ads.sdk.AdHelper;

public class TencentRewardVideoLoader extends AdLoader implements RewardVideoADListener {
    public TencentRewardVideoLoader(AdHelper helper, String adId) {
        super(helper, adId);
    }

    @Override
    public void requestAd(String localAdId, Context activity) {
        result = new AdWrapper();
        RewardVideoAD rewardVideoAD = new RewardVideoAD(activity, localAdId, this, true);
        // Storing the ad before loadAD means the wrapper already holds the ad object when any
        // callback fires.
        result.setAdObject(rewardVideoAD);
        rewardVideoAD.loadAD();
    }

    public AdWrapper result;

    /**
     * Receiving the ad is ignored; readiness waits for onVideoCached.
     */
    @Override
    public void onADLoad() {

    }

    @Override
    public void onADShow() {
        AdLog.log("AD_SDK", "TencentRewardedVideoAdLoader onADShow");
        notifyAdShown(result);
    }

    @Override
    public void onADExpose() {
        // Exposure is only logged, because shown was already reported in onADShow.
        AdLog.log("AD_SDK", "TencentRewardedVideoAdLoader onADExpose");
    }

    @Override
    public void onVideoCached() {
        AdLog.log("AD_SDK", "TencentRewardedVideoAdLoader onVideoCached");
        notifyAdLoaded(result);
    }

    @Override
    public void onReward() {
        AdLog.log("AD_SDK", "TencentRewardedVideoAdLoader onReward");
        // The reward has no notifyAd helper, so it goes to the listener directly and is dropped
        // when none is attached.
        if (listener != null) {
            listener.notifyRewarded(result);
        }
    }

    @Override
    public void onADClick() {
        AdLog.log("AD_SDK", "TencentRewardedVideoAdLoader onADClick");
        notifyAdClicked(result);
    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onADClose() {
        AdLog.log("AD_SDK", "TencentRewardedVideoAdLoader onADClose");
        notifyAdClosed(result);
    }

    @Override
    public void onError(AdError adError) {
        String errorMsg = adError.getErrorCode() + " - " + adError.getErrorMsg();
        AdLog.log("AD_SDK", "TencentRewardedVideoAdLoader " + errorMsg);
        result.setAdObject("TencentRewardedVideoAdLoader " + errorMsg);
        // Code 3001 leads to notifyFailed and any other code to notifyLoadError, with "code -
        // message" stored in the wrapper.
        if (adError.getErrorCode() == 3001) {
            notifyFailed(result);
        } else {
            notifyLoadError(result);
        }
    }
}
