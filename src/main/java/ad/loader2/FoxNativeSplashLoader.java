/*
 * Loads a native splash ad through the FoxNativeSplashHolder from FoxNativeAdHelper, with this
 * loader as its LoadSplashAdListener. It needs the AdLog app key and secret to be non-empty. If
 * either is empty, the call reports failure through notifyFailed with a text reason instead of
 * contacting the SDK.
 */
package ad.loader2;

import android.content.Context;
import android.text.TextUtils;

import com.mediamain.android.view.holder.FoxNativeAdHelper;
import com.mediamain.android.view.holder.FoxNativeSplashHolder;

import ad.holder.AdWrapper;
import ad.loader3.AdLog;
import app.sdk.ad.config.control.base.AdLoader;
import app.ads.sdk.AdHelper;

public class FoxNativeSplashLoader extends AdLoader implements FoxNativeSplashHolder.LoadSplashAdListener {

    public FoxNativeSplashLoader(AdHelper adHelper, String slotId) {
        super(adHelper, slotId);
    }

    public AdWrapper result;

    @Override
    public void requestAd(String slotId, Context activity) {
        result = new AdWrapper();
        if (TextUtils.isEmpty(AdLog.appKey) || TextUtils.isEmpty(AdLog.appSecret)) {
            result.setAdObject("tui key or secret is null");
            notifyFailed(result);
            return;
        }
        // The holder is fetched from the static helper and configured again with the key and
        // secret on every request.
        FoxNativeSplashHolder foxNativeSplashHolder = FoxNativeAdHelper
                .getNativeSplashHolder();
        foxNativeSplashHolder.setConfigInfo(AdLog.appKey, AdLog.appSecret);
        // The slot id string must parse as an int, or NumberFormatException is thrown at this
        // point.
        foxNativeSplashHolder.loadSplashAd(Integer.parseInt(slotId), this);// 设置 LoadSplashAdListener 回调
    }
}
