/*
 * Requests a splash ad sized to the full screen, creating a fresh wrapper shared by
 * SplashAdListener and its interaction listener. The SDK is given 3500 ms to deliver; after that,
 * SplashAdListener.onTimeout reports the failure. The screen height is read from a static field in
 * ScreenMetrics and is filled on first use.
 */
package ad.loader2;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;

import app.ads.sdk.AdHelper;
import app.ads.sdk.AdSdkInitializer;
import ad.holder.AdWrapper;
import app.sdk.ad.config.control.base.AdLoader;
import app.ads.store.ScreenMetrics;
import app.open.ad.core.toutiao.holder.TTAdManagerHolder;

public class TikTokSplashAdLoader extends AdLoader {

    public TikTokSplashAdLoader(AdHelper adHelper, String name){
        super(adHelper,name);
    }

    @Override
    public void requestAd(String codeId, Context context) {
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(codeId) //广告位id
                .setSupportDeepLink(true);
        // The width is read on every request, while the height comes from the static field checked
        // below.
        int screenWidth = ScreenMetrics.getScreenWidth(AdSdkInitializer.appContext);
        // the screen height is measured lazily on first use
        if (ScreenMetrics.screenHeight <= 0) {
            ScreenMetrics.initMetrics(AdSdkInitializer.appContext);
        }
        // The image size is the full screen, e.g. 1080x2340, and if initMetrics still leaves the
        // height at 0 or below, that value is passed on as it is.
        AdSlot adSlot = builder
                .setImageAcceptedSize(screenWidth, ScreenMetrics.screenHeight)
                .build();

        // Created before the request, so the load, timeout and interaction callbacks of this
        // splash all share one wrapper.
        AdWrapper result = new AdWrapper();

        //创建TTAdNative对象,用于调用广告请求接口
        TTAdNative mTtAdNative = TTAdManagerHolder.get().createAdNative(AdSdkInitializer.appContext);
        mTtAdNative.loadSplashAd(adSlot, new SplashAdListener(this,result), 3500); //设置超时时间

    }

}
