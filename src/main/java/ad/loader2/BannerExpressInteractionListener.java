/*
 * Forwards the events of one banner express ad to its owning loader, always passing the wrapper it
 * was built with. Clicks and shows go to the loader's listener when one is set. A render failure
 * overwrites the wrapper's ad object with the error text and reports failure. A render success is
 * where the loader is finally told the ad has loaded.
 */
package ad.loader2;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import ad.holder.AdWrapper;
import ad.loader.AdLoader;
import ad.loader3.AdLog;

public class BannerExpressInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    public final TikTokBannerAdLoader loader;
    public final AdWrapper result;

    public BannerExpressInteractionListener(TikTokBannerAdLoader loader, AdWrapper result){
        this.loader = loader;
        this.result = result;
    }

    @Override
    public void onAdClicked(View view, int type) {
        // The listener is read from the loader on every event rather than kept here, so a listener
        // set or cleared after loading is the one used.
        AdLoader listener = loader.listener;
        if (listener!=null) listener.notifyClicked(result);
        AdLog.info("AD_SDK", "TikTokExpressBannerAdLoader onAdClicked ");
    }

    @Override
    public void onAdShow(View view, int type) {
        AdLoader listener = loader.listener;
        if (listener!=null) listener.notifyShown(result);
        AdLog.info("AD_SDK", "TikTokExpressBannerAdLoader onAdShow ");
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        AdLog.info("AD_SDK", "TikTokExpressBannerAdLoader onRenderFail " + code +" - " + msg);
        // The error text replaces the ad object, e.g. code 107 and message "timeout" give "107 -
        // timeout", so the wrapper no longer holds the ad itself.
        result.setAdObject(code +" - " + msg);
        AdLoader listener = loader.listener;
        if (listener!=null) listener.notifyFailed(result);

    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        AdLog.info("AD_SDK", "TikTokExpressBannerAdLoader onRenderSuccess ");

        // Goes through the loader rather than its listener, unlike the other events here, so the
        // loader's own loaded handling runs first.
        loader.notifyAdLoaded(result);
    }
}
