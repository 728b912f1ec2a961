// Plain stand-in for the Toutiao ad SDK, not the real SDK. It holds only the members the project's code calls.
package com.mysad.sdk.lady;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Express (template) ad, used for banners and interstitials. render() answers onRenderSuccess
 * with the plain view. A view the caller adds itself (banner) reports onAdShow once it is attached
 * to a window; showInteractionExpressAd adds it full screen to the activity and reports onAdShow.
 * Clicking the ad reports onAdClicked. "关闭" removes the view and reports the dislike callback's
 * onSelected(0, "关闭") when one is set, and onAdDismiss when the listener is an
 * AdInteractionListener.
 */
public class MYladyTTNativeExpressAd {
    private final Context context;
    private final String codeId;
    private final float width;
    private final float height;
    private ExpressAdInteractionListener listener;
    private MYladyTTAdDislike.DislikeInteractionCallback dislikeCallback;
    private MYladyTTAppDownloadListener downloadListener;
    private int slideIntervalTime;
    private View adView;
    private FrameLayout interstitialView;
    private boolean shown;
    private boolean closed;
    private boolean destroyed;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    /** The interstitial's listener: also told when the ad is closed. */
    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    MYladyTTNativeExpressAd(Context context, String codeId, float width, float height) {
        this.context = context;
        this.codeId = codeId;
        this.width = width;
        this.height = height;
    }

    public void setSlideIntervalTime(int intervalTime) {
        this.slideIntervalTime = intervalTime;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The activity is ignored and no reason dialog is shown, unlike the SDK, which shows its
     * dislike dialog on close and reports the reason picked.
     */
    public void setDislikeCallback(Activity activity, MYladyTTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    public int getInteractionType() {
        return MYladyTTAdNative.INTERACTION_TYPE;
    }

    public void setDownloadListener(MYladyTTAppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void render() {
        MYladyTTAdNative.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                if (context == null) {
                    listener.onRenderFail(null, "no context to render in", 40002);
                    return;
                }
                if (adView == null) {
                    adView = makeView();
                }
                listener.onRenderSuccess(adView, width, height);
            }
        });
    }

    /** Shows the rendered ad full screen over the activity; nothing happens before render. */
    public void showInteractionExpressAd(Activity activity) {
        if (activity == null || adView == null || interstitialView != null || closed || destroyed) {
            return;
        }
        MYladyTTAdNative.removeFromParent(adView);
        interstitialView = new FrameLayout(activity);
        interstitialView.setBackgroundColor(Color.argb(153, 0, 0, 0));
        // Catches touches outside the ad, as a dialog would.
        interstitialView.setClickable(true);
        interstitialView.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        activity.addContentView(interstitialView, MYladyTTAdNative.fullScreen());
        MYladyTTAdNative.post(new Runnable() {
            @Override
            public void run() {
                reportShow(false);
            }
        });
    }

    /** Takes the ad off the screen; it reports nothing more. */
    public void destroy() {
        destroyed = true;
        removeViews();
    }

    private View makeView() {
        FrameLayout view = MYladyTTAdNative.makeAdView(context, codeId, "关闭", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closed || destroyed) {
                    return;
                }
                MYladyTTAdNative.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAdClicked(adView, MYladyTTAdNative.INTERACTION_TYPE);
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
        float density = context.getResources().getDisplayMetrics().density;
        if (width > 0) {
            view.setMinimumWidth((int) (width * density));
        }
        if (height > 0) {
            view.setMinimumHeight((int) (height * density));
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                MYladyTTAdNative.post(new Runnable() {
                    @Override
                    public void run() {
                        reportShow(true);
                    }
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }

    private void reportShow(boolean needsWindow) {
        if (shown || closed || destroyed || (needsWindow && !adView.isAttachedToWindow())) {
            return;
        }
        shown = true;
        if (listener != null) {
            listener.onAdShow(adView, MYladyTTAdNative.INTERACTION_TYPE);
        }
    }

    private void close() {
        if (closed || destroyed) {
            return;
        }
        closed = true;
        removeViews();
        MYladyTTAdNative.post(new Runnable() {
            @Override
            public void run() {
                if (dislikeCallback != null) {
                    dislikeCallback.onSelected(0, "关闭");
                }
                if (listener instanceof AdInteractionListener) {
                    ((AdInteractionListener) listener).onAdDismiss();
                }
            }
        });
    }

    private void removeViews() {
        if (interstitialView != null) {
            MYladyTTAdNative.removeFromParent(interstitialView);
            interstitialView = null;
        } else {
            MYladyTTAdNative.removeFromParent(adView);
        }
    }
}
