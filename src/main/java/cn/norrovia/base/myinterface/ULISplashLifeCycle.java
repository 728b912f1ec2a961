package cn.norrovia.base.myinterface;

import android.content.Intent;
import android.view.MotionEvent;

/**
 * The splash activity's callbacks, for modules that show splash ads.
 */
public interface ULISplashLifeCycle {
    void onSplashCreate();

    void onSplashStart();

    void onSplashRestart();

    void onSplashResume();

    void onSplashPause();

    void onSplashStop();

    void onSplashDestroy();

    void onSplashActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Gets each touch event that the splash activity dispatches, whether or not the event is later
     * consumed.
     */
    void onSplashDispatchTouchEvent(MotionEvent ev);
}
