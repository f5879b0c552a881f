/*
 * Loads an info-stream native ad through the shared FoxNativeInfoHolder and passes this loader in
 * as the LoadInfoAdListener. Loading is gated on the AdLog app key and secret. If either is empty,
 * the request stops with notifyFailed and a text reason in a new wrapper, and the holder is never
 * touched.
 */
package ad.loader2;

import android.content.Context;
import android.text.TextUtils;

import com.mediamain.android.view.holder.FoxNativeAdHelper;
import com.mediamain.android.view.holder.FoxNativeInfoHolder;

import ad.holder.AdWrapper;
import ad.loader3.AdLog;
import app.sdk.ad.config.control.base.AdLoader;
import app.ads.sdk.AdHelper;

public class FoxNativeInfoLoader extends AdLoader implements FoxNativeInfoHolder.LoadInfoAdListener {

    public FoxNativeInfoLoader(AdHelper adHelper, String slotId) {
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
        // The holder comes from a static helper, so configuration set here applies to whatever
        // instance that helper returns.
        FoxNativeInfoHolder foxNativeInfoHolder = FoxNativeAdHelper.getNativeInfoHolder();
        foxNativeInfoHolder.setConfigInfo(AdLog.appKey, AdLog.appSecret);
        // slotId is parsed as an int here, and a non-numeric id throws before any load starts.
        foxNativeInfoHolder.loadInfoAd(Integer.parseInt(slotId), this);// 设置 LoadInfoAdListener 回调

    }
}
