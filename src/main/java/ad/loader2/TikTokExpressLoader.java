/*
 * Requests one interaction express ad from the ByteDance SDK and relies on TikTokDialogListener to
 * report it once rendered. requestAd builds an AdSlot from the placement id and loadOptions and
 * loads through a TTAdNative made from the application context. The loader keeps no result field;
 * each callback creates its own AdWrapper. On success, the first ad gets a listener that shares
 * its wrapper and starts rendering, and the wrapper then holds a NativeExpressAdHolder around the
 * ad.
 */
package ad.loader2;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import ad.holder.AdWrapper;
import ad.holder.NativeExpressAdHolder;
import ad.loader3.AdLog;
import app.sdk.ad.config.control.base.AdLoader;
import app.ads.sdk.AdHelper;
import app.ads.sdk.AdSdkInitializer;
import app.open.ad.core.toutiao.holder.TTAdManagerHolder;

import java.util.List;

public class TikTokExpressLoader extends AdLoader implements TTAdNative.NativeExpressAdListener {
    public TikTokExpressLoader(AdHelper helper, String adId) {
        super(helper, adId);
    }

    @Override
    public void requestAd(String localAdId, Context activity) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(localAdId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(loadOptions.getLevel(),0)
                .setImageAcceptedSize(640, 320)
                .build();

        // The ad client is created from the shared application context, not the Context passed in.
        TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(AdSdkInitializer.appContext);
        mTTAdNative.loadInteractionExpressAd(adSlot,this);
    }

    @Override
    public void onError(int code, String message) {
        AdLog.log("AD_SDK", "TikTokDialogAdLoader onError code " + code + " - " + message);
        AdWrapper result = new AdWrapper();
        result.setAdObject("TikTokDialogAdLoader " + code + " - " + message);
        // Every error code goes to notifyLoadError; this loader does not split out code 3001.
        notifyLoadError(result);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        AdWrapper result = new AdWrapper();
        if (list != null && list.size() != 0) {
            TTNativeExpressAd ad = list.get(0);
            AdLog.log("AD_SDK", "TikTokDialogAdLoader onSuccess mTTAd " + ad);

            // 30*1000 evaluates to 30000, the value handed to the SDK as the slide interval.
            ad.setSlideIntervalTime(30*1000);
            // The listener keeps a reference to this same wrapper, so its render callbacks report
            // the object that receives the holder on the next lines.
            ad.setExpressInteractionListener(new TikTokDialogListener(this,result));
            ad.render();
            result.setAdObject(new NativeExpressAdHolder(ad));
        } else {
            result.setAdObject("TikTokDialogAdLoader is null ");
            // A null or empty list is reported through the listener directly, and nothing happens
            // when no listener is attached.
            if (listener != null) {
                listener.notifyFailed(result);
            }
        }
    }
}
