/*
 * Base for the Robolectric tests. Before each test it resets static SDK state, records each
 * game-bound message as "cmd data", and builds GameActivity, then idles a second for the start-up
 * messages. Subclasses send JSON commands and read back parsed messages, per-position open codes,
 * ULAccountTask lines and shown views.
 */
package cn.norrovia;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.module.application.ApplicationULXiaomiAdv;
import cn.norrovia.module.sdk.ULToutiaoNativeAdv;
import cn.norrovia.module.sdk.ULXiaomi;
import cn.norrovia.module.sdk.ULXiaomiAdv;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.example.game.GameActivity;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Starts the program as Android does (the manifest's application, then the game's activity, which
 * hands itself to NorroViaManager) and records each message the SDK sends to the game.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {
    /**
     * Only these commands are recorded, so sent() returns an empty list for any other command.
     */
    private static final String[] GAME_MESSAGES = {"/c/channelInfo", "/c/openAdvResult",
            "/c/closeAdvResult", "/c/nativeAdvResult", "/c/clickNativeAdvResult",
            "/c/closeNativeAdvResult", "/c/payResult", "/c/exitGameResult"};
    /**
     * Each entry is the command, one space, then the event data as text; sent() splits it on that
     * space.
     */
    protected final List<String> messages = new ArrayList<>();
    protected ActivityController<GameActivity> gameController;
    protected GameActivity game;

    @Before
    public void startGame() {
        // Statics outlive a test in Robolectric's sandbox: start each test from a fresh program.
        ULEventDispatcher.getInstance().eventsMap.clear();
        ReflectionHelpers.setStaticField(ULXiaomi.class, "userUid", "");
        ReflectionHelpers.setStaticField(ULXiaomi.class, "mPayParams", null);
        ReflectionHelpers.setStaticField(ULXiaomi.class, "xiaomiPayInfoObj", null);
        ReflectionHelpers.setStaticField(ULToutiaoNativeAdv.class, "mCanJump", false);
        ReflectionHelpers.setStaticField(ULXiaomiAdv.class, "mCanJump", false);
        // Default answers, which tests override before sending a pay.
        MiCommplatform.setLoginAnswer(0);
        MiCommplatform.setPayAnswer(-18003);
        for (final String cmd : GAME_MESSAGES) {
            ULEventDispatcher.getInstance().addEventListener(cmd, 0, new ULEvent.EventCallBack() {
                @Override
                public void callEvent(ULEvent event) {
                    messages.add(cmd + " " + event.data);
                }
            });
        }
        gameController = Robolectric.buildActivity(GameActivity.class).setup();
        game = gameController.get();
        idle(1);
    }

    @After
    public void endGame() {
        // startGame does not reset this flag, so it is cleared here before the next start-up
        // check.
        ApplicationULXiaomiAdv.isAdvSdkInitSuccess = false;
    }

    protected void send(String cmd, String data) {
        // data is inserted raw, so it must itself be JSON text such as {}; cmd is not escaped.
        game.sendCommand("{\"cmd\":\"" + cmd + "\",\"data\":" + data + "}");
    }

    protected static void idle(int seconds) {
        // Advances the main looper's clock and runs the tasks due within that span; 0 runs only
        // the tasks already due.
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /** The data of every message sent to the game under cmd, in order. */
    protected List<JsonObject> sent(String cmd) {
        List<JsonObject> found = new ArrayList<>();
        for (String message : messages) {
            if (message.startsWith(cmd + " ")) {
                // The trailing space in the prefix keeps "/c/openAdv" from matching
                // "/c/openAdvResult ...". The text after cmd.length()+1 characters is parsed as
                // the data object.
                found.add(Json.parse(message.substring(cmd.length() + 1)).asObject());
            }
        }
        return found;
    }

    /** The codes of the game's /c/openAdvResult messages for one ad position, in order. */
    protected List<Integer> advCodes(String advId) {
        List<Integer> codes = new ArrayList<>();
        for (JsonObject result : sent("/c/openAdvResult")) {
            if (advId.equals(result.get("advData").asObject().getString("advId", ""))) {
                codes.add(result.getInt("code", -1));
            }
        }
        return codes;
    }

    /** The ULAccountTask statistics records logged so far. */
    protected static List<String> records() {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ULAccountTask")) {
            found.add(item.msg);
        }
        return found;
    }

    /** Taps, as a user would, the shown view with this text, or the nearest parent that takes the tap. */
    protected static void tap(String text) {
        // Climbs through View parents to the first view whose performClick reports a handler;
        // reaching the root without one throws.
        for (View v = shown(text); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.performClick()) {
                return;
            }
        }
        throw new AssertionError("no shown view to tap: " + text);
    }

    /** The shown TextView with this text, topmost window first, or null. */
    protected static TextView shown(String text) {
        // Reads the window manager's private list of root views and searches the last one added,
        // such as a dialog, first.
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (int i = roots.size() - 1; i >= 0; i--) {
            TextView found = find(roots.get(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected static TextView find(View view, String text) {
        // A hidden view hides its whole subtree. Children are visited last to first, so the
        // topmost drawn match wins.
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
