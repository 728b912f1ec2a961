// Plain stand-in for the Toutiao ad SDK, not the real SDK: the part its two video ads share.
package com.mysad.sdk.lady;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * A video ad: show adds a full-screen plain view to the activity and reports the show; 5 s later the
 * "video" completes and closes itself. "关闭" before that removes the view and reports a skip and the
 * close. Clicking the ad reports a click. Each report reaches the listener after the
 * current task, as the SDK's do.
 */
abstract class VideoAdStandIn {
    private final String codeId;
    private final Handler handler = new Handler(Looper.getMainLooper());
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
            onComplete();
            close();
        }
    };

    VideoAdStandIn(String codeId) {
        this.codeId = codeId;
    }

    abstract void onShow();

    abstract void onClick();

    abstract void onComplete();

    abstract void onClose(boolean skipped);

    public int getInteractionType() {
        return MYladyTTAdNative.INTERACTION_TYPE;
    }

    public void setDownloadListener(MYladyTTAppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    /** Shows the ad once. */
    void show(Activity activity) {
        if (adView != null || closed) {
            return;
        }
        adView = MYladyTTAdNative.makeAdView(activity, codeId, "关闭", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!closed) {
                    report(VideoAdStandIn.this::onClick);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        activity.addContentView(adView, MYladyTTAdNative.fullScreen());
        report(this::onShow);
        handler.postDelayed(complete, MYladyTTAdNative.AD_MILLIS);
    }

    void report(Runnable report) {
        MYladyTTAdNative.post(report);
    }

    private void close() {
        if (closed) {
            return;
        }
        closed = true;
        handler.removeCallbacks(complete);
        MYladyTTAdNative.removeFromParent(adView);
        final boolean skipped = !completed;
        report(() -> onClose(skipped));
    }
}
