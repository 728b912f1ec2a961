// Plain stand-in for the Toutiao ad SDK, not the real SDK. It holds only the members the project's code calls.
package com.mysad.sdk.lady;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Splash ad. The caller adds getSplashView() itself; onAdShow is reported once the view is
 * attached to a window, and onAdTimeOver 5 s later unless "跳过" (skip) was clicked first, which
 * removes the view and reports onAdSkip. Clicking the ad reports onAdClicked.
 */
public class MYladyTTSplashAd {
    /**
     * Builds its view locally from the code id and reports show, click, skip and time-over from
     * that view alone, where the real SDK loads the ad's content from its servers. The download
     * listener is stored but never called. getInteractionType gives one fixed value, where the
     * real ad's type depends on the ad served.
     */
    private final Context context;
    private final String codeId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View splashView;
    private AdInteractionListener listener;
    private MYladyTTAppDownloadListener downloadListener;
    private boolean shown;
    private boolean finished;

    private final Runnable timeOver = new Runnable() {
        @Override
        public void run() {
            if (finished) {
                return;
            }
            finished = true;
            if (listener != null) {
                listener.onAdTimeOver();
            }
        }
    };

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    MYladyTTSplashAd(Context context, String codeId) {
        this.context = context;
        this.codeId = codeId;
    }

    public View getSplashView() {
        if (splashView == null) {
            splashView = MYladyTTAdNative.makeAdView(context, codeId, "跳过", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finished) {
                        return;
                    }
                    MYladyTTAdNative.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onAdClicked(splashView, MYladyTTAdNative.INTERACTION_TYPE);
                            }
                        }
                    });
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    skip();
                }
            });
            splashView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Posted, so a listener set right after the view is added still hears it.
                    MYladyTTAdNative.post(new Runnable() {
                        @Override
                        public void run() {
                            reportShow();
                        }
                    });
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    handler.removeCallbacks(timeOver);
                }
            });
        }
        return splashView;
    }

    public int getInteractionType() {
        return MYladyTTAdNative.INTERACTION_TYPE;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(MYladyTTAppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    private void reportShow() {
        if (shown || finished || !splashView.isAttachedToWindow()) {
            return;
        }
        shown = true;
        if (listener != null) {
            listener.onAdShow(splashView, MYladyTTAdNative.INTERACTION_TYPE);
        }
        handler.postDelayed(timeOver, MYladyTTAdNative.AD_MILLIS);
    }

    private void skip() {
        if (finished) {
            return;
        }
        finished = true;
        handler.removeCallbacks(timeOver);
        MYladyTTAdNative.removeFromParent(splashView);
        MYladyTTAdNative.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdSkip();
                }
            }
        });
    }
}
