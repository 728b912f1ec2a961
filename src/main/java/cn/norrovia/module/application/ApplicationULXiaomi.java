/*
 * Initializes the Xiaomi game center SDK when the fake create hook runs. The app id and key are
 * read from the config JSON, placed in a MiAppInfo and passed to MiCommplatform.Init. The init
 * listener only logs what it receives: the login methods and game config, and the end of the
 * splash. The class extends Application as well as implementing ULIApplication, but only the
 * interface hooks carry code, and only onFakeCreate does anything.
 */
package cn.norrovia.module.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import cn.norrovia.base.ULApplication;
import cn.norrovia.base.ULConfig;
import cn.norrovia.base.ULLog;
import cn.norrovia.base.myinterface.ULIApplication;
import cn.norrovia.utils.ULTool;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.List;

public class ApplicationULXiaomi extends Application implements ULIApplication {

    private static final String TAG = "ApplicationULXiaomi";

    @Override
    public void onFakeCreate() {
        // The context passed on is the application object held by ULApplication, not this
        // instance.
        initSdk(ULApplication.getMApplication());
    }

    /**
     * Static, so it reads no instance state. Both id and key fall back to "000000" when the config
     * lacks the key.
     */
    private static void initSdk(Context context){
        String Appid = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "s_sdk_pay_xiaomi_appid", "000000");
        String AppKey = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "s_sdk_pay_xiaomi_appkey", "000000");

        MiAppInfo appInfo = new MiAppInfo();
        appInfo.setAppId(Appid);
        appInfo.setAppKey(AppKey);
        // The results come back only through these listener callbacks. They are logged and not
        // stored, so nothing else in this class can see them.
        MiCommplatform.Init(context, appInfo, new OnInitProcessListener() {
            @Override
            public void finishInitProcess(List<String> loginMethod, int gameConfig) {
                ULLog.i(TAG, "finishInitProcess:gameConfig=" + gameConfig);
                ULLog.i(TAG, "finishInitProcess:loginMethod=" + loginMethod);
            }

            @Override
            public void onMiSplashEnd() {
                ULLog.i(TAG, "onMiSplashEnd");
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
