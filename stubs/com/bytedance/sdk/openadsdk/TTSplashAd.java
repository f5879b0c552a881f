// Stand-in for a Pangle splash ad: its view is a plain labelled view that reports the show just after it is attached,
// a click when clicked, and the end of its time SHOW_MILLIS after the show.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

public class TTSplashAd {
    public static final long SHOW_MILLIS = 5000;
    private final TextView view;
    private AdInteractionListener listener;

    public TTSplashAd(Context context, String codeId) {
        view = new TextView(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> {
                    if (listener == null) return;
                    listener.onAdShow(this, 0);
                    handler.postDelayed(listener::onAdTimeOver, SHOW_MILLIS);
                });
            }
        };
        view.setText("广告 " + codeId);
        view.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked(v, 0);
        });
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        return view;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        /**
         * Never called in this stub, whose view has no skip control; Pangle's splash calls it when
         * its skip button is tapped.
         */
        void onAdSkip();

        void onAdTimeOver();
    }
}
