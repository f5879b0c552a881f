/*
 * Receives interaction events for one TikTok express ad and reports them on behalf of the
 * TikTokExpressLoader that created it. The wrapper passed in is the one the loader fills with the
 * ad holder. Render success reports loaded through the loader's notifyAdLoaded. Clicks, shows and
 * render failures call the loader's listener directly and are skipped when it is null.
 */
package ad.loader2;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import ad.holder.AdWrapper;
import ad.loader3.AdLog;

public class TikTokDialogListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    public final TikTokExpressLoader loader;
    public final AdWrapper result;

    public TikTokDialogListener(TikTokExpressLoader loader, AdWrapper result) {
        this.loader = loader;
        this.result = result;
    }

    @Override
    public void onAdClicked(View view, int type) {
        AdLog.log("AD_SDK", "TikTokDialogAdLoader onAdClicked ");
        if (loader.listener != null) {
            loader.listener.notifyClicked(result);
        }
    }

    @Override
    public void onAdShow(View view, int type) {
        AdLog.log("AD_SDK", "TikTokDialogAdLoader onAdShow ");
        if (loader.listener != null) {
            loader.listener.notifyShown(result);
        }
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        AdLog.log("AD_SDK", "TikTokDialogAdLoader onRenderFail " + code + " - " + msg);
        // The wrapper's ad holder is replaced by the failure text; for example, code 7 with
        // message "m" becomes "7 - m".
        result.setAdObject(code + " - " + msg);
        if (loader.listener != null) {
            loader.listener.notifyFailed(result);
        }
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        AdLog.log("AD_SDK", "TikTokDialogAdLoader onRenderSuccess ");
        // Loaded is signalled only here, once rendering has succeeded, not when the SDK first
        // returns the ad.
        loader.notifyAdLoaded(result);
    }
}
