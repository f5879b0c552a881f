/*
 * Loads one unified native ad's data for the app to render itself. requestAd creates a
 * NativeUnifiedAD with this loader as the listener and asks for one ad. onADLoaded takes the first
 * entry, stores it in result, attaches a TencentNativeEventListener that reads result for exposure
 * and click events, and then reports the load. onNoAD replaces the wrapper's object with a "code -
 * message" reason.
 */
package ad.loader2;

import android.content.Context;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import ad.holder.AdWrapper;
import ad.loader3.AdLog;
import app.util.StringUtils;
import app.sdk.ad.config.control.base.AdLoader;
import app.ads.sdk.AdHelper;

import java.util.List;

public class TencentNativeLoader extends AdLoader implements NativeADUnifiedListener {
    public TencentNativeLoader(AdHelper helper, String adId) {
        super(helper, adId);
    }

    @Override
    public void requestAd(String localAdId, Context activity) {
        // A fresh wrapper is set before loading, so the callbacks below always have a wrapper to
        // write into.
        result = new AdWrapper();
        NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(activity, localAdId, this);
        nativeUnifiedAD.setVideoPlayPolicy(1);
        nativeUnifiedAD.setVideoADContainerRender(1);
        // Requests exactly one ad, matching the use of only list.get(0).
        nativeUnifiedAD.loadData(1);
    }

    public AdWrapper result;

    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {
        if (list != null && list.size() != 0) {
            NativeUnifiedADData adData = list.get(0);
            result.setAdObject(adData);
            // The event listener is attached before notifyAdLoaded, so exposure or click events
            // raised once the caller shows the ad are already forwarded.
            adData.setNativeAdEventListener(new TencentNativeEventListener(this));
            notifyAdLoaded(result);
        } else {
            // A null or empty list is reported as a failure, with a reason string in place of ad
            // data.
            result.setAdObject("TencentNativeAdLoader is null ");
            notifyFailed(result);
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        AdLog.log("AD_SDK", StringUtils.builder("TencentNativeAdLoader onNoAD ").append(adError.getErrorCode()).append(" - ").append(adError.getErrorMsg()).toString());
        result.setAdObject(StringUtils.builder("TencentNativeAdLoader noAd ").append(adError.getErrorCode()).append(" - ").append(adError.getErrorMsg()).toString());
        // Code 3001 is sent to notifyFailed and all other codes to notifyLoadError.
        if (adError.getErrorCode() == 3001) {
            notifyFailed(result);
        } else {
            notifyLoadError(result);
        }
    }
}
