/*
 * Starts one vertical full-screen video ad request for a code id. It creates a fresh wrapper that
 * FullScreenVideoAdListener fills and that the listener's interaction listener keeps reporting
 * with. Load, cache and playback results all flow back through that listener rather than through
 * this class.
 */
package ad.loader2;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;

import app.ads.sdk.AdHelper;
import app.ads.sdk.AdSdkInitializer;
import ad.holder.AdWrapper;
import app.sdk.ad.config.control.base.AdLoader;
import app.open.ad.core.toutiao.holder.TTAdManagerHolder;

public class TikTokFullScreenVideoAdLoader extends AdLoader {

    public TikTokFullScreenVideoAdLoader(AdHelper adHelper, String name){
        super(adHelper,name);
    }

    @Override
    public void requestAd(String codeId, Context context) {

        // There is one wrapper per request, and the load, cache and playback callbacks all share
        // it.
        AdWrapper result = new AdWrapper();

        // Asks for a 500x500 express view and a 1080x1920 image in portrait orientation.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(500,500)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(TTAdConstant.VERTICAL)
                .build();


        // Uses the application context from AdSdkInitializer, so the context parameter has no
        // effect on the request.
        TTAdNative mTtAdNative = TTAdManagerHolder.get().createAdNative(AdSdkInitializer.appContext);
        mTtAdNative.loadFullScreenVideoAd(adSlot, new FullScreenVideoAdListener(this,result));

    }
}
