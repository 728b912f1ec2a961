/*
 * Initializes the Xiaomi ad SDK when the fake create hook runs. The outcome reported by the init
 * listener is kept in a public static flag that other code can read.
 */
package cn.norrovia.module.application;

import android.content.Context;
import android.content.res.Configuration;

import cn.norrovia.base.ULApplication;
import cn.norrovia.base.ULConfig;
import cn.norrovia.base.ULLog;
import cn.norrovia.base.myinterface.ULIApplication;
import cn.norrovia.utils.ULTool;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.api.IMimoSdkListener;

public class ApplicationULXiaomiAdv implements ULIApplication {

    private static final String TAG = "ApplicationULXiaomiAdv";
    /**
     * Starts false and becomes true only when the listener reports success. A failure logs an
     * error and sets it back to false.
     */
    public static boolean isAdvSdkInitSuccess = false;

    @Override
    public void onFakeCreate() {
        // Falls back to "100" when the config lacks the key.
        String advAppId = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "s_sdk_adv_xiaomi_appid", "100");

        // Set before init is called, so the setting is already in place when the SDK starts.
        MimoSdk.setEnableUpdate(false);
        // Only the app id comes from the config; the key and token arguments are fixed strings.
        MimoSdk.init(ULApplication.getMApplication(), advAppId, "fake_app_key", "fake_app_token", new IMimoSdkListener() {
            @Override
            public void onSdkInitSuccess() {
                isAdvSdkInitSuccess = true;
            }

            @Override
            public void onSdkInitFailed() {
                ULLog.e(TAG, "xiaomi adv sdk init failed!");
                isAdvSdkInitSuccess = false;
            }
        });
    }

    @Override
    public void onFakeAttachBaseContext(Context base) {

    }

    @Override
    public void onFakeConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onFakeLowMemory() {

    }

}
