// Plain stand-in for the Toutiao ad SDK, not the real SDK. It holds only the members the project's code calls.
package com.mysad.sdk.lady;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Full-screen video. showFullScreenVideoAd adds a full-screen plain view to the activity and
 * reports onAdShow; 5 s later the "video" completes (onVideoComplete). "关闭" removes the view and
 * reports onAdClose, preceded by onSkippedVideo when it comes before completion. Clicking the ad
 * reports onAdVideoBarClick.
 */
public class MYladyTTFullScreenVideoAd {
    private final String codeId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FullScreenVideoAdInteractionListener listener;
    private MYladyTTAppDownloadListener downloadListener;
    private View adView;
    private boolean completed;
    private boolean closed;

    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            if (closed || completed) {
                return;
            }
            completed = true;
            if (listener != null) {
                listener.onVideoComplete();
            }
        }
    };

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    MYladyTTFullScreenVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public int getInteractionType() {
        return MYladyTTAdNative.INTERACTION_TYPE;
    }

    public void setDownloadListener(MYladyTTAppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    /** Shows the ad once; nothing happens without an activity. */
    public void showFullScreenVideoAd(Activity activity) {
        if (activity == null || adView != null || closed) {
            return;
        }
        adView = MYladyTTAdNative.makeAdView(activity, codeId, "关闭", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closed) {
                    return;
                }
                MYladyTTAdNative.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAdVideoBarClick();
                        }
                    }
                });
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        activity.addContentView(adView, MYladyTTAdNative.fullScreen());
        MYladyTTAdNative.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }
        });
        handler.postDelayed(complete, MYladyTTAdNative.AD_MILLIS);
    }

    private void close() {
        if (closed) {
            return;
        }
        closed = true;
        handler.removeCallbacks(complete);
        MYladyTTAdNative.removeFromParent(adView);
        final boolean skipped = !completed;
        MYladyTTAdNative.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (skipped) {
                    listener.onSkippedVideo();
                }
                listener.onAdClose();
            }
        });
    }
}
