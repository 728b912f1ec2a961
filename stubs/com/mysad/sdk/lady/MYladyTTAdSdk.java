// Plain stand-in for the Toutiao ad SDK, not the real SDK. It holds only the members the project's code calls.
package com.mysad.sdk.lady;

import android.content.Context;

/**
 * Entry point: init keeps the application context and config, getAdManager gives the one shared
 * manager. No network is used.
 */
public class MYladyTTAdSdk {
    private static final MYladyTTAdManager adManager = new MYladyTTAdManager();
    private static Context appContext;
    private static MYladyTTAdConfig adConfig;

    public static void init(Context context, MYladyTTAdConfig config) {
        appContext = context == null ? null : context.getApplicationContext();
        adConfig = config;
    }

    public static MYladyTTAdManager getAdManager() {
        return adManager;
    }
}
