// Stand-in for the Fox (TuiA) SDK's custom ad: keeps its credentials, listener and the requested slot.
package com.mediamain.android.view;

import android.content.Context;

import com.mediamain.android.view.interfaces.FoxNsTmListener;

public class FoxCustomerTm {
    public String appKey, appSecret;
    public FoxNsTmListener listener;
    public int slotId;

    public FoxCustomerTm(Context context) {
    }

    public void setConfigInfo(String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    public void setAdListener(FoxNsTmListener listener) {
        this.listener = listener;
    }

    /**
     * Only records the slot: no request is made and the listener is never called, unlike the Fox
     * SDK.
     */
    public void loadAd(int slotId) {
        this.slotId = slotId;
    }
}
