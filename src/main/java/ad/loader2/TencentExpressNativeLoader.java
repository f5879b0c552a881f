/*
 * Loads one native express ad view, renders it, and forwards its lifecycle to the AdLoader notify
 * methods. requestAd builds a NativeExpressAD sized from loadOptions and asks for a single ad. The
 * SDK then calls back into this listener. onADLoaded stores the first view in the result wrapper
 * and starts rendering, and only onRenderSuccess reports the ad as loaded. Failures at any stage
 * replace the wrapper's object with a text reason.
 */
package ad.loader2;

import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import ad.holder.AdWrapper;
import ad.loader3.AdLog;
import app.sdk.ad.config.control.base.AdLoader;
import app.ads.sdk.AdHelper;

import java.util.List;

public class TencentExpressNativeLoader extends AdLoader implements NativeExpressAD.NativeExpressADListener {

    public TencentExpressNativeLoader(AdHelper helper, String adId) {
        super(helper, adId);
    }

    @Override
    public void requestAd(String localAdId, Context activity) {
        // A level of 0 or -1 becomes the full width, and any other level passes through unchanged.
        // For example, level 300 gives ADSize(300, AUTO_HEIGHT). Height is always AUTO_HEIGHT.
        int adWidth = loadOptions.getLevel() == 0 || loadOptions.getLevel() == -1 ? ADSize.FULL_WIDTH : loadOptions.getLevel();// 设置广告宽度

        // localAdId, not the constructor's adId, is the placement sent to the SDK, and this loader
        // is the callback listener.
        NativeExpressAD adManager = new NativeExpressAD(activity, new ADSize(adWidth, ADSize.AUTO_HEIGHT), localAdId, this);
        adManager.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(1)// 设置什么网络下自动播放视频
                .setAutoPlayMuted(false)// 设置自动播放视频时，是否静音
                .build());
        adManager.setVideoPlayPolicy(1);
        // The argument asks the SDK for a single ad, and onADLoaded reads only the first entry
        // anyway.
        adManager.loadAD(1);
        result = new AdWrapper();
    }

    public AdWrapper result;

    @Override
    public void onNoAD(AdError adError) {
        // The text has the form "code - message"; for example, code 42 with message "m" gives "42
        // - m".
        String errorMsg = adError.getErrorCode() + " - " + adError.getErrorMsg();
        AdLog.log("AD_SDK", "TencentExpressNativeAdLoader " + errorMsg);
        result.setAdObject("TencentExpressNativeAdLoader noAd " + errorMsg);
        // Code 3001 is reported through notifyFailed and every other code through notifyLoadError,
        // so callers can treat the two outcomes differently.
        if (adError.getErrorCode() == 3001) {
            notifyFailed(result);
        } else {
            notifyLoadError(result);
        }
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        AdLog.log("AD_SDK", "TencentExpressNativeAdLoader onADLoaded");
        // A null list, an empty list and a null first entry all end in notifyFailed with a text
        // reason instead of a view.
        if (list != null && list.size() != 0 && list.get(0) != null) {
            NativeExpressADView adView = list.get(0);
            result.setAdObject(adView);
            // Rendering finishes asynchronously, so "loaded" is not reported here but in
            // onRenderSuccess or onRenderFail.
            adView.render();
        } else {
            result.setAdObject("TencentExpressNativeAdLoader is null ");
            notifyFailed(result);
        }
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        AdLog.log("AD_SDK", "TencentExpressNativeAdLoader onRenderSuccess");
        // The wrapper already holds the view stored in onADLoaded, so listeners receive a
        // rendered, displayable view.
        notifyAdLoaded(result);
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        // The rendered-view object is replaced by a reason string before failure is reported.
        result.setAdObject("TencentExpressNativeAdLoader onRenderFail ");
        notifyFailed(result);
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        AdLog.log("AD_SDK", "TencentExpressNativeAdLoader onAdShow");
        notifyAdShown(result);
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        AdLog.log("AD_SDK", "TencentExpressNativeAdLoader onAdClick");
        notifyAdClicked(result);

    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        AdLog.log("AD_SDK", "TencentExpressNativeAdLoader onAdDismiss");
        notifyAdClosed(result);
    }

    /**
     * Leaving the app and overlay open or close events are not forwarded to listeners.
     */
    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }
}
