// Plain stand-in for the Toutiao ad SDK, not the real SDK. It holds only the members the project's code calls.
package com.mysad.sdk.lady;

import android.app.Activity;

/**
 * Full-screen video (VideoAdStandIn): completion reports onVideoComplete; a click
 * onAdVideoBarClick; a close onAdClose, after onSkippedVideo when skipped.
 */
public class MYladyTTFullScreenVideoAd extends VideoAdStandIn {
    private FullScreenVideoAdInteractionListener listener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    MYladyTTFullScreenVideoAd(String codeId) {
        super(codeId);
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Shows the ad once; nothing happens without an activity. */
    public void showFullScreenVideoAd(Activity activity) {
        if (activity != null) {
            show(activity);
        }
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
