/*
 * A blank white activity that NorroViaManager opens over the game when a splash position exists.
 * On creation it records itself in splashActivity and routes a splash request through
 * ULModuleBaseAdv.openAdv. removeULSplash later finishes it on the main thread and sends that
 * request's close result. Every lifecycle call, activity result and touch is passed on to modules
 * that implement ULISplashLifeCycle.
 */
package cn.norrovia.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import cn.norrovia.base.myinterface.ULISplashLifeCycle;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

import java.util.function.Consumer;

/**
 * Opens over the game when the base ad info has a splash position, asks for that splash ad through
 * the ad routing, and closes with removeULSplash().
 */
public class ULSplashActivity extends Activity {
    private static final String TAG = "ULSplashActivity";
    /**
     * Set in onCreate and cleared by removeULSplash or onDestroy; non-null means a splash is
     * showing.
     */
    public static Activity splashActivity;
    /**
     * Kept so that removeULSplash can report the close for the same advId.
     */
    private static JsonObject splashRequest;

    /**
     * The first splash position of the base ad info, or null.
     */
    public static String getSplashAdvId() {
        JsonObject baseAdvInfo = ULTool.GetJsonValObject(ULConfig.getConfigJsonObject(), "s_sdk_common_base_adv_info", null);
        if (baseAdvInfo != null) {
            for (JsonObject.Member member : baseAdvInfo) {
                if ("splash".equals(ULModuleBaseAdv.getBaseAdvInfoTypeById(member.getName()))) {
                    return member.getName();
                }
            }
        }
        return null;
    }

    /**
     * Closes the splash; a splash request still open gets its close result.
     */
    public static void removeULSplash() {
        // Posted to the main looper, so it can be called from any thread; finishing and the
        // callback run there.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A second call, or one after onDestroy, finds null and does nothing.
                if (splashActivity != null) {
                    ULLog.i(TAG, "removeULSplash");
                    splashActivity.finish();
                    splashActivity = null;
                    // If a failure or an earlier close already closed the advId, ULCallBackManager
                    // only logs this; otherwise the game gets code 3.
                    ULCallBackManager.getInstance().clickCallBack(ULCallBackManager.CODE_CLOSED, "splash closed", splashRequest);
                }
            }
        });
    }

    /**
     * Only modules that implement ULISplashLifeCycle are called, in module list order.
     */
    private static void forEachModule(Consumer<ULISplashLifeCycle> call) {
        for (ULModuleBase module : NorroViaManager.getModules()) {
            if (module instanceof ULISplashLifeCycle) {
                call.accept((ULISplashLifeCycle) module);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        splashActivity = this;
        FrameLayout content = new FrameLayout(this);
        content.setBackgroundColor(Color.WHITE);
        setContentView(content);
        forEachModule(ULISplashLifeCycle::onSplashCreate);
        // tag is fixed to "splash"; advId is the first splash position, looked up again here.
        splashRequest = new JsonObject().add("advId", getSplashAdvId()).add("tag", "splash");
        ULModuleBaseAdv.openAdv(splashRequest);
    }

    @Override
    protected void onStart() {
        super.onStart();
        forEachModule(ULISplashLifeCycle::onSplashStart);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        forEachModule(ULISplashLifeCycle::onSplashRestart);
    }

    @Override
    protected void onResume() {
        super.onResume();
        forEachModule(ULISplashLifeCycle::onSplashResume);
    }

    @Override
    protected void onPause() {
        super.onPause();
        forEachModule(ULISplashLifeCycle::onSplashPause);
    }

    @Override
    protected void onStop() {
        super.onStop();
        forEachModule(ULISplashLifeCycle::onSplashStop);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        forEachModule(ULISplashLifeCycle::onSplashDestroy);
        // Cleared only if it still points to this instance.
        if (splashActivity == this) {
            splashActivity = null;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        forEachModule(module -> module.onSplashActivityResult(requestCode, resultCode, data));
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        // Modules see each touch before normal dispatch; the return value comes from super alone.
        forEachModule(module -> module.onSplashDispatchTouchEvent(ev));
        return super.dispatchTouchEvent(ev);
    }
}
