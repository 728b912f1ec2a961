// Plain stand-in for the outside Xiaomi (Mimo) ad SDK, not the real one. It holds only the members the project's code calls.
package com.miui.zeus.mimo.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.xiaomi.ad.common.pojo.AdType;

/**
 * Workers fill a load whose placement id is non-empty (onAdLoaded(1)) and fail an empty one
 * (onAdFailed("placement id is empty")). Every ad is a plain coloured view saying "广告" with a
 * "关闭" close text; clicking the ad reports onAdClick, clicking "关闭" reports onAdDismissed.
 * All callbacks are posted to the main looper.
 */
public class AdWorkerFactory {
    static final String EMPTY_ID = "placement id is empty";
    static final String NOT_LOADED = "ad not loaded";
    /**
     * Every reward video in this stub ends after a fixed 5000 ms, unlike the real SDK, where the
     * length depends on the ad played.
     */
    static final long VIDEO_MILLIS = 5000;

    /**
     * News-feed workers give their ad view through updateAdView (onAdPresent when it is attached
     * to a window); other types show a full-screen ad in the container on show().
     */
    public static IAdWorker getAdWorker(Context context, ViewGroup container, MimoAdListener listener, AdType type) {
        // The AdType is ignored here, and one worker class serves every type, unlike the real
        // factory, which builds its worker for the requested type.
        return new AdWorker(context, container, listener);
    }

    public static IRewardVideoAdWorker getRewardVideoAdWorker(Context context, String placementId, AdType type) {
        return new RewardVideoAdWorker(context, placementId);
    }

    static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    static FrameLayout.LayoutParams fullScreen() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** A solid-coloured clickable view saying "广告", with a readable "关闭" text in the top corner. */
    static FrameLayout makeAdView(Context context, View.OnClickListener onClick, View.OnClickListener onClose) {
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout adView = new FrameLayout(context);
        adView.setBackgroundColor(Color.rgb(51, 102, 153));
        adView.setMinimumWidth((int) (280 * density));
        adView.setMinimumHeight((int) (180 * density));
        adView.setClickable(true);
        adView.setOnClickListener(onClick);

        TextView label = new TextView(context);
        label.setText("广告");
        label.setTextColor(Color.WHITE);
        label.setTextSize(24);
        adView.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        TextView close = new TextView(context);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setTextSize(16);
        close.setBackgroundColor(Color.argb(160, 0, 0, 0));
        int pad = (int) (12 * density);
        close.setPadding(pad, pad / 2, pad, pad / 2);
        close.setClickable(true);
        close.setOnClickListener(onClose);
        adView.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return adView;
    }

    static class AdWorker implements IAdWorker {
        private final Context context;
        private final ViewGroup container;
        private final MimoAdListener listener;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private boolean loaded;
        private View adView;

        AdWorker(Context context, ViewGroup container, MimoAdListener listener) {
            this.context = context;
            this.container = container;
            this.listener = listener;
        }

        @Override
        public void load(String placementId) {
            // Loading fills at once from the id alone, with no server request, and reports a fixed
            // count of 1. In the real SDK a load goes over the network and can find no ad even for
            // a valid id.
            if (isEmpty(placementId)) {
                loaded = false;
                fail(EMPTY_ID);
                return;
            }
            loaded = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdLoaded(1);
                }
            });
        }

        /** Adds a full-screen ad to the container and reports onAdPresent; "关闭" removes it. */
        @Override
        public void show() {
            if (!loaded) {
                fail(NOT_LOADED);
                return;
            }
            loaded = false;
            removeFromParent(adView);
            adView = makeAdView(context, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    report(new Runnable() {
                        @Override
                        public void run() {
                            listener.onAdClick();
                        }
                    });
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View ad = (View) v.getParent();
                    removeFromParent(ad);
                    if (adView == ad) {
                        adView = null;
                    }
                    report(new Runnable() {
                        @Override
                        public void run() {
                            listener.onAdDismissed();
                        }
                    });
                }
            });
            container.addView(adView, fullScreen());
            report(new Runnable() {
                @Override
                public void run() {
                    listener.onAdPresent();
                }
            });
        }

        @Override
        public void recycle() {
            removeFromParent(adView);
            adView = null;
            loaded = false;
        }

        /** The news-feed ad view; it reports onAdPresent the first time it is attached to a window. */
        @Override
        public View updateAdView(View convertView, int index) {
            final View view = makeAdView(context, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    report(new Runnable() {
                        @Override
                        public void run() {
                            listener.onAdClick();
                        }
                    });
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    report(new Runnable() {
                        @Override
                        public void run() {
                            listener.onAdDismissed();
                        }
                    });
                }
            });
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    report(new Runnable() {
                        @Override
                        public void run() {
                            listener.onAdPresent();
                        }
                    });
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            adView = view;
            return view;
        }

        private void fail(final String reason) {
            report(new Runnable() {
                @Override
                public void run() {
                    listener.onAdFailed(reason);
                }
            });
        }

        private void report(Runnable r) {
            handler.post(r);
        }
    }

    static class RewardVideoAdWorker implements IRewardVideoAdWorker {
        private final Context context;
        private final String placementId;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private MimoRewardVideoListener listener;
        private boolean loaded;
        private View adView;
        private Runnable completeTask;

        RewardVideoAdWorker(Context context, String placementId) {
            this.context = context;
            this.placementId = placementId;
        }

        @Override
        public void setListener(MimoRewardVideoListener listener) {
            this.listener = listener;
        }

        @Override
        public void load() {
            if (isEmpty(placementId)) {
                loaded = false;
                fail(EMPTY_ID);
                return;
            }
            loaded = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdLoaded(1);
                }
            });
        }

        /**
         * Adds a full-screen ad to the activity, reports onAdPresent and onVideoStart, then
         * onVideoComplete 5 s later, when it closes itself (onAdDismissed). "关闭" removes it and
         * reports onAdDismissed before that.
         */
        @Override
        public void show() {
            if (!loaded) {
                fail(NOT_LOADED);
                return;
            }
            if (!(context instanceof Activity)) {
                fail("context is not an activity");
                return;
            }
            loaded = false;
            drop();
            final View view = makeAdView(context, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onAdClick();
                        }
                    });
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drop();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onAdDismissed();
                        }
                    });
                }
            });
            adView = view;
            ((Activity) context).addContentView(view, fullScreen());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdPresent();
                    listener.onVideoStart();
                }
            });
            completeTask = new Runnable() {
                @Override
                public void run() {
                    completeTask = null;
                    listener.onVideoComplete();
                    drop();
                    listener.onAdDismissed();
                }
            };
            handler.postDelayed(completeTask, VIDEO_MILLIS);
        }

        @Override
        public void recycle() {
            drop();
            loaded = false;
        }

        /** Removes a shown ad and stops its pending onVideoComplete. */
        private void drop() {
            if (completeTask != null) {
                handler.removeCallbacks(completeTask);
                completeTask = null;
            }
            removeFromParent(adView);
            adView = null;
        }

        private void fail(final String reason) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdFailed(reason);
                }
            });
        }
    }
}
