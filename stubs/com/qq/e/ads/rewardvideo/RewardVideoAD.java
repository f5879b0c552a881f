// Stand-in for the GDT SDK's reward video ad: a load answers on the main looper (loaded and cached, or no
// fill for a blank placement id).
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;
    public final boolean volumeOn;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.posId = posId;
        this.listener = listener;
        this.volumeOn = volumeOn;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (posId == null || posId.trim().isEmpty()) {
                listener.onError(AdError.noFill());
                return;
            }
            // Only load and cache fire here; GDT also reports show, reward and close once the
            // video is shown.
            listener.onADLoad();
            listener.onVideoCached();
        });
    }
}
