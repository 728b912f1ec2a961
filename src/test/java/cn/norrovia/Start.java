package cn.norrovia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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
        // The manifest's application and its start-up hooks ran before this method: their log first.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Logs captured before streaming was switched on are printed here; later ones go
            // straight to System.out.
            System.out.println(item.tag + ": " + item.msg);
        }
        ShadowLog.stream = System.out;
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // This is null when the launcher started no splash, and then no splash is built.
        Intent splash = shadowOf(game).getNextStartedActivity();
        if (splash != null) {
            Robolectric.buildActivity(ULSplashActivity.class, splash).setup();
        }
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        // With the default "[]", nothing runs after start-up.
        for (JsonValue command : Json.parse(System.getProperty("game.commands", "[]")).asArray()) {
            // Each element must be a JSON object; asObject throws on any other value.
            if (command.asObject().get("tap") != null) {
                String text = command.asObject().get("tap").asString();
                try {
                    SdkTest.tap(text);
                    System.out.println("TAP " + text);
                } catch (AssertionError e) {
                    // A tap with no matching view is reported and the run goes on.
                    System.out.println("TAP " + text + ": no such view shown");
                }
            } else {
                game.sendCommand(command.toString());
            }
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        }
    }
}
