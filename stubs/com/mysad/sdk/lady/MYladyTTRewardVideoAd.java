// Plain stand-in for the Toutiao ad SDK, not the real SDK. It holds only the members the project's code calls.
package com.mysad.sdk.lady;

import android.app.Activity;

/**
 * Reward video (VideoAdStandIn): completion reports onVideoComplete and
 * onRewardVerify(true, 1, "reward"); a click onAdVideoBarClick; a close onAdClose, after
 * onSkippedVideo when skipped.
 */
public class MYladyTTRewardVideoAd extends VideoAdStandIn {
    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }

    MYladyTTRewardVideoAd(String codeId) {
        super(codeId);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Shows the ad once; without an activity the video cannot play and onVideoError is reported. */
    public void showRewardVideoAd(Activity activity) {
        if (activity == null) {
            report(() -> {
                if (listener != null) {
                    listener.onVideoError();
                }
            });
            return;
        }
        show(activity);
    }

    @Override
    void onShow() {
        if (listener != null) {
            listener.onAdShow();
        }
    }

    @Override
    void onClick() {
        if (listener != null) {
            listener.onAdVideoBarClick();
        }
    }

    @Override
    void onComplete() {
        if (listener != null) {
            listener.onVideoComplete();
            // The reward is always 1 named "reward", unlike the SDK, which passes the amount and
            // name set for the ad slot.
            listener.onRewardVerify(true, 1, "reward");
        }
    }

    @Override
    void onClose(boolean skipped) {
        if (listener == null) {
            return;
        }
        if (skipped) {
            listener.onSkippedVideo();
        }
        listener.onAdClose();
    }
}
