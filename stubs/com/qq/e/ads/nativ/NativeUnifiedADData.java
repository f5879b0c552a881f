// Stand-in for the GDT SDK's native unified ad data: holds its placement id and event listener.
package com.qq.e.ads.nativ;

public class NativeUnifiedADData {
    public final String posId;
    public NativeADEventListener eventListener;

    public NativeUnifiedADData(String posId) {
        this.posId = posId;
    }

    /**
     * Only stored; nothing in these stubs calls it, while GDT reports exposure and clicks through
     * it.
     */
    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }
}
