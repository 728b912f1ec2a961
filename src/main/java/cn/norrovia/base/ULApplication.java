/*
 * Loads the SDK config as the application attaches, then creates an optional start-up hook for
 * each configured module name. It passes the application's attach, create, configuration-change
 * and low-memory calls on to those hooks in the config's order.
 */
package cn.norrovia.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import cn.norrovia.base.myinterface.ULIApplication;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonValue;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's application: loads the config and drives the start-up hook
 * cn.norrovia.module.application.Application&lt;Name&gt; of each module in the config's list.
 */
public class ULApplication extends Application {
    private static final String TAG = "ULApplication";
    private static Application mApplication;
    /**
     * Hooks in the config's order; filled in attachBaseContext, so onCreate and the later
     * callbacks reach only hooks created there.
     */
    private final List<ULIApplication> applications = new ArrayList<>();

    public static Application getMApplication() {
        return mApplication;
    }

    /**
     * The config's module list, in priority order.
     */
    public static List<String> getModuleNames() {
        List<String> names = new ArrayList<>();
        // A missing key, or a value that is not an array, gives an empty list; each entry must be
        // a JSON string.
        JsonValue list = ULConfig.getConfigJsonObject().get("s_sdk_module_list");
        if (list != null && list.isArray()) {
            for (JsonValue name : list.asArray()) {
                names.add(name.asString());
            }
        }
        return names;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        mApplication = this;
        // The config must be loaded before getModuleNames, which reads it.
        ULConfig.loadConfig(base);
        for (String name : getModuleNames()) {
            try {
                // A module with no such class is skipped silently; any other failure, such as a
                // class that is not a ULIApplication, is logged and skipped.
                Class<?> cls = Class.forName("cn.norrovia.module.application.Application" + name);
                applications.add((ULIApplication) cls.newInstance());
            } catch (ClassNotFoundException e) {
                // a module without a start-up hook
            } catch (Exception e) {
                ULLog.e(TAG, "Application" + name + " not created: " + e);
            }
        }
        for (ULIApplication application : applications) {
            // Hooks get the base context here, before the application's own onCreate.
            application.onFakeAttachBaseContext(base);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        for (ULIApplication application : applications) {
            ULLog.i(TAG, "onFakeCreate: " + application.getClass().getSimpleName());
            application.onFakeCreate();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (ULIApplication application : applications) {
            application.onFakeConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        for (ULIApplication application : applications) {
            application.onFakeLowMemory();
        }
    }
}
