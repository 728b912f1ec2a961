/*
 * Declares callbacks named after the Activity lifecycle and event methods, so a module that
 * implements them receives the game activity's events with the same parameters.
 */
package cn.norrovia.base.myinterface;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * The game activity's callbacks, for modules that follow them.
 */
public interface ULILifeCycle {
    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onRestart();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void onAttachedToWindow();

    void onConfigurationChanged(Configuration newConfig);

    void onBackPressed();
}
