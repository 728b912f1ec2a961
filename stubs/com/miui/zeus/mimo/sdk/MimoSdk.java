// Plain stand-in for the outside Xiaomi (Mimo) ad SDK, not the real one. It holds only the members the project's code calls.
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.miui.zeus.mimo.sdk.api.IMimoSdkListener;

public class MimoSdk {
    private static boolean enableUpdate = true;

    public static void setEnableUpdate(boolean enable) {
        enableUpdate = enable;
    }

    /** Answers onSdkInitSuccess when the app id is non-empty, onSdkInitFailed otherwise. */
    public static void init(Context context, final String appId, String appKey, String appToken,
                            final IMimoSdkListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (appId != null && appId.length() > 0) {
                    listener.onSdkInitSuccess();
                } else {
                    listener.onSdkInitFailed();
                }
            }
        });
    }
}
