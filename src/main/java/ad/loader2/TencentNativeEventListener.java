/*
 * Bridges event callbacks from a Tencent native ad back to the TencentNativeLoader that loaded it.
 * Exposure and click events are forwarded to the loader's listener with the loader's current
 * result wrapper. They are skipped when no listener is attached. Errors and status changes are
 * only logged.
 */
package ad.loader2;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.comm.util.AdError;

import ad.loader3.AdLog;
import app.util.StringUtils;

public class TencentNativeEventListener implements NativeADEventListener {
    public final TencentNativeLoader loader;

    public TencentNativeEventListener(TencentNativeLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onADExposed() {
        AdLog.log("AD_SDK", "TencentNativeLoader onADExposed");
        // result is read at event time, so it is whatever the loader holds when the event fires.
        if (loader.listener != null) {
            loader.listener.notifyShown(loader.result);
        }
    }

    @Override
    public void onADClicked() {
        AdLog.log("AD_SDK", "TencentNativeLoader onADClicked");
        if (loader.listener != null) {
            loader.listener.notifyClicked(loader.result);
        }
    }

    @Override
    public void onADError(AdError adError) {
        // Errors are logged as "code:N,message:M" and not forwarded to the listener.
        AdLog.log("AD_SDK", StringUtils.builder("TencentNativeLoader onADError code:").append(adError.getErrorCode()).append(",message:").append(adError.getErrorMsg()).toString());
    }

    @Override
    public void onADStatusChanged() {
        AdLog.log("AD_SDK", "TencentNativeLoader onADStatusChanged");
    }
}
