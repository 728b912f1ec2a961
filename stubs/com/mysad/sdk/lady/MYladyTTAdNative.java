// Plain stand-in for the Toutiao ad SDK, not the real SDK. It holds only the members the project's code calls.
package com.mysad.sdk.lady;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad loader. A load whose code id is empty answers onError(ERROR_EMPTY_CODE_ID, "code id is empty");
 * any other load answers with one ad. Answers are posted to the main looper; nothing goes over
 * the network.
 */
public class MYladyTTAdNative {
    static final int ERROR_EMPTY_CODE_ID = 40001;
    static final String EMPTY_CODE_ID = "code id is empty";
    /** Interaction type of every stand-in ad: 2 (opens a page), never 4 (download). */
    static final int INTERACTION_TYPE = 2;
    /** How long a splash is shown, and how long a video plays, before it ends by itself. */
    static final long AD_MILLIS = 5000;
    /** Tag of every plain ad view, and of its close / skip text. */
    static final String AD_VIEW_TAG = "mylady_ad_view";
    static final String AD_CLOSE_TAG = "mylady_ad_close";

    private final Context context;

    MYladyTTAdNative(Context context) {
        this.context = context;
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(MYladyTTSplashAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoCached();

        void onRewardVideoAdLoad(MYladyTTRewardVideoAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<MYladyTTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(MYladyTTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface NativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(List<MYladyTTNativeAd> ads);
    }

    /** The answer always comes at once, so the time-out never fires in the stand-in. */
    public void loadSplashAd(MYladyAdSlot adSlot, final SplashAdListener listener, int timeout) {
        final String codeId = adSlot.getCodeId();
        answer(codeId, listener::onError, () -> listener.onSplashAdLoad(new MYladyTTSplashAd(context, codeId)));
    }

    public void loadRewardVideoAd(MYladyAdSlot adSlot, final RewardVideoAdListener listener) {
        final String codeId = adSlot.getCodeId();
        answer(codeId, listener::onError, () -> {
            listener.onRewardVideoAdLoad(new MYladyTTRewardVideoAd(codeId));
            listener.onRewardVideoCached();
        });
    }

    public void loadBannerExpressAd(MYladyAdSlot adSlot, NativeExpressAdListener listener) {
        loadExpressAd(adSlot, listener);
    }

    public void loadInteractionExpressAd(MYladyAdSlot adSlot, NativeExpressAdListener listener) {
        loadExpressAd(adSlot, listener);
    }

    public void loadFullScreenVideoAd(MYladyAdSlot adSlot, final FullScreenVideoAdListener listener) {
        final String codeId = adSlot.getCodeId();
        answer(codeId, listener::onError, () -> {
            listener.onFullScreenVideoAdLoad(new MYladyTTFullScreenVideoAd(codeId));
            listener.onFullScreenVideoCached();
        });
    }

    /** Native (self-rendered) ad: the caller draws it from its title, images and button text. */
    public void loadNativeAd(MYladyAdSlot adSlot, final NativeAdListener listener) {
        final String codeId = adSlot.getCodeId();
        answer(codeId, listener::onError, () -> {
            List<MYladyTTNativeAd> ads = new ArrayList<>();
            ads.add(new MYladyTTNativeAd(codeId));
            listener.onNativeAdLoad(ads);
        });
    }

    private void loadExpressAd(final MYladyAdSlot adSlot, final NativeExpressAdListener listener) {
        answer(adSlot.getCodeId(), listener::onError, () -> {
            List<MYladyTTNativeExpressAd> ads = new ArrayList<>();
            ads.add(new MYladyTTNativeExpressAd(context, adSlot.getCodeId(),
                    adSlot.getExpressViewWidth(), adSlot.getExpressViewHeight()));
            listener.onNativeExpressAdLoad(ads);
        });
    }

    private interface ErrorCallback {
        void onError(int code, String message);
    }

    /** Answers a load after the current task: an error for an empty code id, else the loaded ad. */
    private static void answer(final String codeId, final ErrorCallback onError, final Runnable onLoad) {
        post(() -> {
            if (isEmpty(codeId)) {
                onError.onError(ERROR_EMPTY_CODE_ID, EMPTY_CODE_ID);
            } else {
                onLoad.run();
            }
        });
    }

    static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    static ViewGroup.LayoutParams fullScreen() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * The plain ad view: a light solid-coloured clickable FrameLayout (tag AD_VIEW_TAG) with dark
     * text "广告 codeId" in the middle and a white-on-dark close text (tag AD_CLOSE_TAG) in the top
     * corner.
     */
    static FrameLayout makeAdView(Context context, String codeId, String closeText,
                                  View.OnClickListener onClick, View.OnClickListener onClose) {
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        FrameLayout adView = new FrameLayout(context);
        adView.setTag(AD_VIEW_TAG);
        adView.setBackgroundColor(Color.rgb(255, 243, 224));
        adView.setClickable(true);
        adView.setOnClickListener(onClick);

        TextView label = new TextView(context);
        label.setText("广告 " + codeId);
        label.setTextColor(Color.rgb(33, 33, 33));
        label.setTextSize(20);
        label.setGravity(Gravity.CENTER);
        // The wide right padding keeps the close text from covering the label in a small view.
        label.setPadding(pad * 2, pad * 2, pad * 6, pad * 2);
        adView.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        TextView close = new TextView(context);
        close.setTag(AD_CLOSE_TAG);
        close.setText(closeText);
        close.setTextColor(Color.WHITE);
        close.setTextSize(16);
        close.setBackgroundColor(Color.rgb(66, 66, 66));
        close.setPadding(pad, pad / 2, pad, pad / 2);
        close.setClickable(true);
        close.setOnClickListener(onClose);
        adView.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return adView;
    }
}
