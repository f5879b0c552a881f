// Stand-in for the GDT SDK's interstitial (and full-screen video) ad: a load answers on the main looper
// (received and cached, or no fill for a blank placement id); show() lays a plain labelled view over the
// given activity and reports opening and exposure; a click on it reports a click; close() and destroy()
// take it away and report closing.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class UnifiedInterstitialAD {
    public final String posId;
    private final UnifiedInterstitialADListener listener;
    public VideoOption videoOption;
    public int videoPlayPolicy;
    public boolean fullScreen;
    private boolean loaded;
    private TextView view;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener, Map<String, String> extra) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
        videoOption = option;
    }

    public void setVideoPlayPolicy(int policy) {
        videoPlayPolicy = policy;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (posId == null || posId.trim().isEmpty()) {
                listener.onNoAD(AdError.noFill());
                return;
            }
            loaded = true;
            listener.onADReceive();
            listener.onVideoCached();
        });
    }

    public void loadFullScreenAD() {
        fullScreen = true;
        loadAD();
    }

    public boolean isValid() {
        return loaded && view == null;
    }

    public void show(Activity activity) {
        view = new TextView(activity);
        view.setText("广告 " + posId);
        // A click only reports onADClicked; onADLeftApplication is never called here, while GDT
        // calls it when a click takes the user out of the app.
        view.setOnClickListener(v -> listener.onADClicked());
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADOpened();
        listener.onADExposure();
    }

    public void close() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
            listener.onADClosed();
        }
        loaded = false;
    }

    public void destroy() {
        close();
    }
}
