// Stand-in for a Pangle reward video ad: keeps its listener.
package com.bytedance.sdk.openadsdk;

public class TTRewardVideoAd {
    public final String codeId;
    public RewardAdInteractionListener listener;

    public TTRewardVideoAd(String codeId) {
        this.codeId = codeId;
    }

    /**
     * Only stored and never called here, while Pangle calls it as the video shows, rewards,
     * completes or closes.
     */
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }
}
