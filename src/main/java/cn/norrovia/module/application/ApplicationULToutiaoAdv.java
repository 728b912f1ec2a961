/*
 * Initializes the Toutiao ad SDK when the fake create hook runs, building its config from the app
 * id and app name in the shared config JSON; the other three lifecycle hooks are empty.
 */
package cn.norrovia.module.application;

import android.content.Context;
import android.content.res.Configuration;

import cn.norrovia.base.ULApplication;
import cn.norrovia.base.ULConfig;
import cn.norrovia.base.myinterface.ULIApplication;
import cn.norrovia.utils.ULTool;

import com.mysad.sdk.lady.MYladyTTAdConfig;
import com.mysad.sdk.lady.MYladyTTAdSdk;

public class ApplicationULToutiaoAdv implements ULIApplication {

    @Override
    public void onFakeCreate() {
        // A missing key falls back to an empty string, and that empty value goes to the builder
        // unchanged.
        String toutiaoAppId = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "s_sdk_adv_toutiao_appid", "");
        String appName = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "app_name", "");
        MYladyTTAdConfig config = new MYladyTTAdConfig.Builder()
                .appId(toutiaoAppId)
                .useTextureView(true)
                .appName(appName)
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(false)
                .directDownloadNetworkType(4, 5)
                .supportMultiProcess(false)
                .build();
        // The SDK gets the application object held by ULApplication, not a context passed to this
        // class.
        MYladyTTAdSdk.init(ULApplication.getMApplication(), config);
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
