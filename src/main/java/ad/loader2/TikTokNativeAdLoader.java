/*
 * Requests one native express ad for a code id and hands the outcome to NativeExpressAdListener.
 * That listener comes back to bindInteractionListener once an ad is available. Render results then
 * arrive at a NativeExpressInteractionListener tied to the ad's wrapper. Each call builds its own
 * slot and listener objects, so requests do not share state here.
 */
package ad.loader2;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import app.ads.sdk.AdHelper;
import app.ads.sdk.AdSdkInitializer;
import ad.holder.AdWrapper;
import app.sdk.ad.config.control.base.AdLoader;
import app.open.ad.core.toutiao.holder.TTAdManagerHolder;

public class TikTokNativeAdLoader extends AdLoader {

    public TikTokNativeAdLoader(AdHelper adHelper, String name){
        super(adHelper,name);
    }

    @Override
    public void requestAd(String codeId, Context context) {

        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1);
        // The view width is taken from loadOptions.getLevel(), where loadOptions is inherited from
        // the base class.
        float width = loadOptions.getLevel();
        // A height of 0 lets the SDK pick the express view height, and the accepted image size is
        // fixed at 640x320.
        AdSlot adSlot = builder
                .setExpressViewAcceptedSize(width,0)
                .setImageAcceptedSize(640,320)
                .build();

        // Built from the application context held by AdSdkInitializer, while the context argument
        // is left unused.
        TTAdNative mTtAdNative = TTAdManagerHolder.get().createAdNative(AdSdkInitializer.appContext);
        //加载广告
        mTtAdNative.loadNativeExpressAd(adSlot, new NativeExpressAdListener(this));

    }

    /**
     * Invoked from NativeExpressAdListener just before render(), so render and click events carry
     * the same wrapper that receives the ad.
     */
    public final void bindInteractionListener(TTNativeExpressAd mTTAd, AdWrapper result) {
        mTTAd.setExpressInteractionListener(new NativeExpressInteractionListener(this, result));
    }
}
