// Stand-in for the GDT SDK's native unified ad loader: answers on the main looper with the data asked
// for, or no fill for a blank placement id.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedAD {
    private final String posId;
    private final NativeADUnifiedListener listener;
    public int videoPlayPolicy;
    public int videoADContainerRender;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoPlayPolicy(int policy) {
        videoPlayPolicy = policy;
    }

    public void setVideoADContainerRender(int render) {
        videoADContainerRender = render;
    }

    public void loadData(int count) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (posId == null || posId.trim().isEmpty()) {
                listener.onNoAD(AdError.noFill());
                return;
            }
            List<NativeUnifiedADData> list = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                // Exactly count items come back, each holding nothing but the placement id, unlike
                // GDT's ad data with its title, images and other content.
                list.add(new NativeUnifiedADData(posId));
            }
            listener.onADLoaded(list);
        });
    }
}
