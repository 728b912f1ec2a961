// Plain stand-in for the Toutiao ad SDK, not the real SDK. It holds only the members the project's code calls.
package com.mysad.sdk.lady;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Native (self-rendered) ad: plain text from the code id and one bundled image, used both as the
 * icon and as the large image. The app draws it and tells the SDK about clicks with reportClick().
 */
public class MYladyTTNativeAd {
    private static final String TAG = "MYladyTTNativeAd";
    static final String IMAGE_URL = "file:///android_asset/ul_native_ad.png";

    private final String codeId;
    private boolean destroyed;

    MYladyTTNativeAd(String codeId) {
        this.codeId = codeId;
    }

    public String getTitle() {
        return "广告 " + codeId;
    }

    public String getDescription() {
        return "这是广告位 " + codeId + " 的一条广告";
    }

    public MYladyTTImage getIcon() {
        return new MYladyTTImage(IMAGE_URL);
    }

    public List<MYladyTTImage> getImageList() {
        List<MYladyTTImage> images = new ArrayList<>();
        images.add(new MYladyTTImage(IMAGE_URL));
        return images;
    }

    public String getButtonText() {
        return "查看";
    }

    /** The user clicked the ad the app drew; a destroyed ad takes no more clicks. */
    public void reportClick() {
        if (destroyed) {
            Log.i(TAG, "reportClick: ad " + codeId + " is destroyed");
            return;
        }
        Log.i(TAG, "reportClick: ad " + codeId + " clicked");
    }

    public void destroy() {
        destroyed = true;
    }
}
