/*
 * Relays the events of one rendered native express ad to its loader, always with the wrapper
 * supplied at construction. Clicks and shows reach the loader's listener only when one is set. A
 * render failure replaces the wrapper's ad object with the error text and reports failure. A
 * render success calls the loader's notifyAdLoaded, which is the only loaded signal for this ad
 * type.
 */
package ad.loader2;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import ad.holder.AdWrapper;
import ad.loader.AdLoader;
import ad.loader3.AdLog;

public class NativeExpressInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    public final TikTokNativeAdLoader loader;
    public final AdWrapper result;

    public NativeExpressInteractionListener(TikTokNativeAdLoader loader, AdWrapper result){
        this.loader = loader;
        this.result = result;
    }

    @Override
    public void onAdClicked(View view, int type) {
        AdLog.info("AD_SDK", "TikTokExpressNativeAdLoader onAdClicked ");
        // The listener is looked up per event, so whichever listener the loader holds at click
        // time is notified.
        AdLoader listener = loader.listener;
        if (listener!=null) listener.notifyClicked(result);
    }

    @Override
    public void onAdShow(View view, int type) {
        AdLog.info("AD_SDK", "TikTokExpressNativeAdLoader onAdShow ");
        AdLoader listener = loader.listener;
        if (listener!=null) listener.notifyShown(result);
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        AdLog.info("AD_SDK", "TikTokExpressNativeAdLoader onRenderFail " + code +" - " + msg);
        // The wrapper's ad object becomes the code and message, e.g. code 107 with "no fill" gives
        // "107 - no fill", replacing the rendered ad.
        result.setAdObject(code +" - " + msg);
        AdLoader listener = loader.listener;
        if (listener!=null) listener.notifyFailed(result);

    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        AdLog.info("AD_SDK", "TikTokExpressNativeAdLoader onRenderSuccess ");

        // Success goes through the loader itself rather than its listener, unlike the click and
        // show paths above.
        loader.notifyAdLoaded(result);
    }
}
