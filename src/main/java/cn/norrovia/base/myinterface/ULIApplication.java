package cn.norrovia.base.myinterface;

import android.content.Context;
import android.content.res.Configuration;

/**
 * A module's start-up hook, driven by ULApplication.
 */
public interface ULIApplication {
    void onFakeCreate();

    /**
     * The base context given to the application, before onFakeCreate runs.
     */
    void onFakeAttachBaseContext(Context base);

    void onFakeConfigurationChanged(Configuration newConfig);

    void onFakeLowMemory();
}
