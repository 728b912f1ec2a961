/*
 * Implements one native placement over the MYlady SDK. The constructor creates an ad loader from
 * the manager. Each loadAd builds a slot for one ad and forwards the SDK's answer to the callback
 * with the caller's requestTag. Errors and empty results both become onLoadFailed. The first
 * returned ad becomes onLoadSuccess, wrapped so that click and dispose reach that ad.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;

import cn.norrovia.base.ULLog;
import cn.norrovia.base.ULNativeAdvResponseDataItem;
import cn.norrovia.base.myinterface.ULINativeAdvItem;
import cn.norrovia.base.myinterface.ULINativeAdvItemCallback;

import com.mysad.sdk.lady.MYladyAdSlot;
import com.mysad.sdk.lady.MYladyTTAdManager;
import com.mysad.sdk.lady.MYladyTTAdNative;
import com.mysad.sdk.lady.MYladyTTNativeAd;

import java.util.List;

/**
 * Native ads of one Toutiao placement. Every load asks the SDK for one native ad and answers the
 * callback with it, wrapped so a click or dispose goes back to the SDK's ad object.
 */
public class ULToutiaoNativeAdvItem implements ULINativeAdvItem {
    private static final String TAG = "ULToutiaoNativeAdvItem";
    private final String placementId;
    private final MYladyTTAdNative adNative;
    private final ULINativeAdvItemCallback callback;

    public ULToutiaoNativeAdvItem(Activity activity, String placementId, MYladyTTAdManager manager,
                                  ULINativeAdvItemCallback callback) {
        this.placementId = placementId;
        // Created once for each item and reused by every loadAd call.
        this.adNative = manager.createAdNative(activity);
        this.callback = callback;
    }

    @Override
    public void loadAd(final Object requestTag) {
        // Asks for a single ad and passes 640x320 to the SDK as the accepted image size.
        MYladyAdSlot adSlot = new MYladyAdSlot.Builder()
                .setCodeId(placementId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(640, 320)
                .build();
        adNative.loadNativeAd(adSlot, new MYladyTTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                // The error text joins code and message, for example code=1;msg:timeout.
                String errMsg = "code=" + code + ";msg:" + message;
                ULLog.e(TAG, "loadAd----onError: " + placementId + " " + errMsg);
                callback.onLoadFailed(requestTag, errMsg);
            }

            @Override
            public void onNativeAdLoad(List<MYladyTTNativeAd> ads) {
                // A null or empty list is reported as a failure, so the caller still gets one
                // answer for the tag.
                if (ads == null || ads.size() == 0) {
                    ULLog.e(TAG, "loadAd----onNativeAdLoad: " + placementId + " ad is null");
                    callback.onLoadFailed(requestTag, "ad is null");
                    return;
                }
                ULLog.i(TAG, "loadAd----onNativeAdLoad: " + placementId);
                // Only the first ad is used, which matches the slot's ad count of one.
                final MYladyTTNativeAd nativeAd = ads.get(0);
                callback.onLoadSuccess(requestTag, new ULNativeAdvResponseDataItem(nativeAd) {
                    @Override
                    public void onClick() {
                        nativeAd.reportClick();
                    }

                    @Override
                    public void onDispose() {
                        nativeAd.destroy();
                    }
                });
            }
        });
    }
}
