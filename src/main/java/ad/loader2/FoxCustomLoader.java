/*
 * Requests a custom-format ad from the com.mediamain SDK for a numeric slot and registers this
 * loader as the SDK's callback listener. Both the shared AdLog app key and secret must be
 * non-empty before any SDK object is built. If either is empty, the request fails at once through
 * notifyFailed.
 */
package ad.loader2;

import android.content.Context;
import android.text.TextUtils;

import com.mediamain.android.view.FoxCustomerTm;
import com.mediamain.android.view.interfaces.FoxNsTmListener;

import ad.holder.AdWrapper;
import ad.loader3.AdLog;
import app.sdk.ad.config.control.base.AdLoader;
import app.ads.sdk.AdHelper;

public class FoxCustomLoader extends AdLoader implements FoxNsTmListener {

    public FoxCustomLoader(AdHelper adHelper, String slotId) {
        super(adHelper, slotId);
    }

    public AdWrapper result;

    @Override
    public void requestAd(String slotId, Context activity) {
        // Each request gets a fresh wrapper, which the failure path fills with a text reason.
        result = new AdWrapper();
        if (TextUtils.isEmpty(AdLog.appKey) || TextUtils.isEmpty(AdLog.appSecret)) {
            result.setAdObject("tui key or secret is null");
            notifyFailed(result);
            return;
        }
        FoxCustomerTm foxCustomerTm = new FoxCustomerTm(activity);
        foxCustomerTm.setConfigInfo(AdLog.appKey, AdLog.appSecret);
        foxCustomerTm.setAdListener(this);// 设置 FoxNsTmListener 回调
        // slotId must be a decimal integer string, or Integer.parseInt throws
        // NumberFormatException after the SDK object is already configured.
        foxCustomerTm.loadAd(Integer.parseInt(slotId));
    }
}
