// Stand-in for the Fox (TuiA) SDK's native info ad: keeps its credentials, listener and the requested slot.
package com.mediamain.android.view.holder;

public class FoxNativeInfoHolder {
    public String appKey, appSecret;
    public LoadInfoAdListener listener;
    public int slotId;

    public void setConfigInfo(String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    /**
     * Only records the slot and listener: no request is made and nothing is reported, unlike the
     * Fox SDK.
     */
    public void loadInfoAd(int slotId, LoadInfoAdListener listener) {
        this.slotId = slotId;
        this.listener = listener;
    }

    public interface LoadInfoAdListener {
    }
}
