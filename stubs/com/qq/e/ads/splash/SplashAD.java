// Stand-in for the GDT SDK's splash ad: fetchAdOnly() answers on the main looper (loaded, or no fill for a
// blank placement id); showAd() puts a plain labelled view in the container, reports presence and
// exposure, ticks each second for SHOW_MILLIS and then reports dismissal; a click on the view reports a
// click.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    public static final long SHOW_MILLIS = 5000;
    private final String posId;
    private final SplashADListener listener;
    public final int fetchDelay;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.posId = posId;
        this.listener = listener;
        this.fetchDelay = fetchDelay;
    }

    public void fetchAdOnly() {
        // fetchDelay is kept but never applied, so no timeout ends the fetch, unlike GDT, where it
        // bounds the wait for the ad.
        handler.post(() -> {
            if (posId == null || posId.trim().isEmpty()) {
                listener.onNoAD(AdError.noFill());
            } else {
                listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000);
            }
        });
    }

    public void showAd(ViewGroup container) {
        TextView view = new TextView(container.getContext());
        view.setText("广告 " + posId);
        view.setOnClickListener(v -> listener.onADClicked());
        container.addView(view);
        listener.onADPresent();
        listener.onADExposure();
        for (long left = SHOW_MILLIS; left > 0; left -= 1000) {
            long millis = left;
            handler.postDelayed(() -> listener.onADTick(millis), SHOW_MILLIS - left);
        }
        handler.postDelayed(listener::onADDismissed, SHOW_MILLIS);
    }
}
