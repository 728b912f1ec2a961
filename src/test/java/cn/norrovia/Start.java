package cn.norrovia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import cn.norrovia.base.ULSplashActivity;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonValue;
import com.example.game.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;


/**
 * The start: Android's way under Robolectric (the manifest's application, the launcher activity, the
 * splash activity it opens), then the game commands of -Dgame.commands (a JSON array), each followed
 * by ten seconds of the app's clock. An element {"tap": text} taps, as a user would, the shown view
 * with that text (a dialog's button, an ad's "关闭", a panel row's button). The SDK's messages to the
 * game print as "GAME &lt;-".
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        ShadowLog.stream = System.out;
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        Intent splash = shadowOf(game).getNextStartedActivity();
        if (splash != null) {
            Robolectric.buildActivity(ULSplashActivity.class, splash).setup();
        }
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        for (JsonValue command : Json.parse(System.getProperty("game.commands", "[]")).asArray()) {
            if (command.asObject().get("tap") != null) {
                tap(command.asObject().get("tap").asString());
            } else {
                game.sendCommand(command.toString());
            }
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        }
    }

    private static void tap(String text) {
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (tap(roots.get(i), text)) {
                System.out.println("TAP " + text);
                return;
            }
        }
        System.out.println("TAP " + text + ": no such view shown");
    }

    private static boolean tap(View view, String text) {
        if (!view.isShown()) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.performClick()) {
                    return true;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                if (tap(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
