/*
 * Initializes the Umeng SDK from values in the shared config JSON when the fake create hook runs;
 * the remaining lifecycle hooks do nothing.
 */
package cn.norrovia.module.application;

import android.content.Context;
import android.content.res.Configuration;

import cn.norrovia.base.ULApplication;
import cn.norrovia.base.ULConfig;
import cn.norrovia.base.myinterface.ULIApplication;
import cn.norrovia.utils.ULTool;

import com.umeng.commonsdk.UMConfigure;

public class ApplicationULUmeng implements ULIApplication {

    @Override
    public void onFakeCreate() {
        // Each key has its own fallback: the literal appkey string, the channel "umeng", and an
        // empty push secret. So init still runs when the config lacks these keys.
        String UmengAppkey = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "s_sdk_pay_umeng_appkey", "YOUR_UMENG_APPKEY");
        String UmengChannel = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "s_sdk_pay_umeng_channel", "umeng");
        String PushSecret = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "push_secret", "");

        // The device type passed is the phone type, together with the application object held by
        // ULApplication.
        UMConfigure.init(ULApplication.getMApplication(),UmengAppkey, UmengChannel,UMConfigure.DEVICE_TYPE_PHONE,PushSecret);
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
