// Plain stand-in for the Toutiao ad SDK, not the real SDK. It holds only the members the project's code calls.
package com.mysad.sdk.lady;

import android.content.Context;

public class MYladyTTAdManager {
    private static final String SDK_VERSION = "1.0.0-standin";

    MYladyTTAdManager() {
    }

    /**
     * Always the same fixed string in this stub, unlike the real SDK, which reports its own
     * version.
     */
    public String getSDKVersion() {
        return SDK_VERSION;
    }

    /** A loader whose ad views (splash, express) are made with this context. */
    public MYladyTTAdNative createAdNative(Context context) {
        return new MYladyTTAdNative(context);
    }
}
