/*
 * Starts one vertical reward video request for a code id. A fresh wrapper is passed to
 * RewardVideoAdListener, which stores the ad and reports loaded on cache. The wrapper is then
 * shared with the reward interaction listener, so every event of this request refers to it.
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

public class TikTokRewardVideoAdLoader extends AdLoader {

    public TikTokRewardVideoAdLoader(AdHelper adHelper, String name){
        super(adHelper,name);
    }

    @Override
    public void requestAd(String codeId, Context context) {
        // The wrapper is created per request and is later handed to every load and playback
        // callback of this ad.
        AdWrapper result = new AdWrapper();
        // Asks for a single ad with a 500x500 express view, a 1080x1920 image, a reward amount of
        // 3 and portrait orientation.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(500,500)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币")
                .setRewardAmount(3)
                .setUserID("")
                .setOrientation(TTAdConstant.VERTICAL)
                .build();

        // Created from AdSdkInitializer's application context, and the context parameter is not
        // used.
        TTAdNative mTtAdNative = TTAdManagerHolder.get().createAdNative(AdSdkInitializer.appContext);
        mTtAdNative.loadRewardVideoAd(adSlot, new RewardVideoAdListener(this,result));
    }
}
