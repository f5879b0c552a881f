// Stand-in for a Pangle full-screen video ad: keeps its listener.
package com.bytedance.sdk.openadsdk;

public class TTFullScreenVideoAd {
    public final String codeId;
    public FullScreenVideoAdInteractionListener listener;

    public TTFullScreenVideoAd(String codeId) {
        this.codeId = codeId;
    }

    /**
     * Only stored and never called here, while Pangle calls it as the video shows, completes, is
     * skipped or closes.
     */
    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
