/*
 * Requests one banner express ad for a code id and routes the result through
 * BannerExpressAdListener. That listener calls back into bindInteractionListener when an ad
 * arrives. The loader keeps no per-request state of its own. Each request and each loaded ad gets
 * fresh listener objects.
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

public class TikTokBannerAdLoader extends AdLoader {

    public TikTokBannerAdLoader(AdHelper adHelper, String name){
        super(adHelper,name);
    }

    @Override
    public void requestAd(String codeId, Context context) {

        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1);
        // The accepted view width comes from loadOptions.getLevel(), with loadOptions inherited
        // from the base class.
        float width = loadOptions.getLevel();
        // A height of 0 leaves the express view height to the SDK's adaptive sizing, with 640x320
        // as the accepted image size.
        AdSlot adSlot = builder
                .setExpressViewAcceptedSize(width,0)
                .setImageAcceptedSize(640,320)
                .build();

        // The SDK object is created from AdSdkInitializer's application context, and the context
        // argument is not read.
        TTAdNative mTtAdNative = TTAdManagerHolder.get().createAdNative(AdSdkInitializer.appContext);
        //加载广告
        mTtAdNative.loadBannerExpressAd(adSlot, new BannerExpressAdListener(this));

    }

    /**
     * Called by BannerExpressAdListener before render(), pairing the ad with the wrapper that its
     * events will carry.
     */
    public final void bindInteractionListener(TTNativeExpressAd mTTAd, AdWrapper result) {
        mTTAd.setExpressInteractionListener(new BannerExpressInteractionListener(this, result));
    }
}
