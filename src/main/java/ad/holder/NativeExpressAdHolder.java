/*
 * Wraps one rendered express ad. It does not implement AdHolder, so it cannot go to AdLoader's
 * notify methods as it is.
 */
package ad.holder;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * A rendered Pangle express ad, shown as an interstitial.
 */
public class NativeExpressAdHolder {

    public TTNativeExpressAd expressAd;

    public NativeExpressAdHolder(TTNativeExpressAd expressAd) {
        this.expressAd = expressAd;
    }
}
