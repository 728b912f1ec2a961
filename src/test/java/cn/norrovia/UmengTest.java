/*
 * Checks which analytics calls the SDK makes for game commands. It uses Robolectric shadows in
 * place of UMGameAgent and MobclickAgent, so each shadowed static method appends one text line to
 * the shared calls list. The tests drive the SDK through SdkTest: they send JSON to
 * /c/megadataServer or /c/pay, move the activity through pause and resume, and wait with idle.
 * Each test then compares the recorded lines, in order, with the expected ones.
 */
package cn.norrovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Robolectric sends every call to these SDK classes' annotated static methods into the shadow
 * classes below, so the tests read a text record instead of running the analytics SDK.
 */
@Config(shadows = {UmengTest.ShadowUMGameAgent.class, UmengTest.ShadowMobclickAgent.class})
public class UmengTest extends SdkTest {
    // It is static because the shadow methods are static, so it is shared by every test in the
    // class. Two tests clear it first; the payment test does not clear it and only looks for lines
    // starting with "exchange".
    static final List<String> calls = new ArrayList<>();

    @Implements(UMGameAgent.class)
    public static class ShadowUMGameAgent {
        @Implementation
        protected static void startLevel(String level) {
            calls.add("startLevel " + level);
        }

        @Implementation
        protected static void finishLevel(String level) {
            calls.add("finishLevel " + level);
        }

        @Implementation
        protected static void failLevel(String level) {
            calls.add("failLevel " + level);
        }

        @Implementation
        protected static void bonus(String item, int count, double price, int trigger) {
            // Records all four arguments in order. For example, gameCoinAdd with 100 and "gold"
            // from "shop" becomes "bonus gold/shop 1 100.0 1"; the double 100 prints as 100.0 in
            // the string.
            calls.add("bonus " + item + " " + count + " " + price + " " + trigger);
        }

        @Implementation
        protected static void use(String item, int count, double price) {
            calls.add("use " + item + " " + count + " " + price);
        }

        @Implementation
        protected static void buy(String item, int count, double price) {
            calls.add("buy " + item + " " + count + " " + price);
        }

        @Implementation
        protected static void exchange(double cash, String currency, double coin, int source, String order) {
            // Only cash, coin and source are written. The currency and order id do not appear, so
            // "exchange 6.0 6.0 5" matches whatever they were.
            calls.add("exchange " + cash + " " + coin + " " + source);
        }
    }

    @Implements(MobclickAgent.class)
    public static class ShadowMobclickAgent {
        @Implementation
        protected static void onResume(Context context) {
            calls.add("onResume");
        }

        @Implementation
        protected static void onPause(Context context) {
            calls.add("onPause");
        }

        @Implementation
        protected static void onEvent(Context context, String event) {
            calls.add("onEvent " + event);
        }
    }

    // Wraps SdkTest.send for the megadata command. The first element of the JSON array names the
    // event and the rest are its arguments.
    private void megadata(String array) {
        send("/c/megadataServer", array);
    }

    @Test
    public void gameEventsAndSessionsAreRecorded() {
        calls.clear();
        // Driving the lifecycle before any megadata puts the two onPause lines and the two
        // onResume lines first in the expected list.
        gameController.pause().resume();
        megadata("[\"gameLevelStart\",\"3\"]");
        megadata("[\"gameLevelComplete\",\"3\",\"1\"]");
        megadata("[\"gameCoinAdd\",\"shop\",100,\"gold\"]");
        // The lost coins become a use of item "gold/shop" with count 1 and price 25.0.
        megadata("[\"gameCoinLost\",\"shop\",25,\"gold\"]");
        // The buy is recorded as count 2 and price 0.0. The Chinese display name does not appear
        // in the record.
        megadata("[\"itemBuy\",\"sword\",2,\"宝剑\"]");
        // The count 3 is recorded both as the count and as the price 3.0.
        megadata("[\"itemConsume\",\"potion\",\"药水\",\"gold\",3]");
        megadata("[\"commonEvent\",\"open_shop\"]");
        // ULUmeng pauses and resumes both MobclickAgent and UMGameAgent (whose onPause and onResume are MobclickAgent's).
        assertEquals(Arrays.asList("onPause", "onPause", "onResume", "onResume", "startLevel 3", "finishLevel 3",
                "bonus gold/shop 1 100.0 1", "use gold/shop 1 25.0", "buy sword 2 0.0",
                "use potion 3 3.0", "onEvent open_shop"), calls);
    }

    @Test
    public void onlyOneEndIsRecordedForEachStartedLevel() {
        calls.clear();
        // Completing level 1, which was never started, records nothing.
        megadata("[\"gameLevelComplete\",\"1\",\"1\"]");
        megadata("[\"gameLevelStart\",\"2\"]");
        // A result of "0" ends the level as failed, giving failLevel 2.
        megadata("[\"gameLevelComplete\",\"2\",\"0\"]");
        // A second end for level 2 records nothing, because that level has already ended once.
        megadata("[\"gameLevelComplete\",\"2\",\"1\"]");
        assertEquals(Arrays.asList("startLevel 2", "failLevel 2"), calls);
    }

    @Test
    public void aPaidPaymentIsRecordedAsAnExchangeAndAnUnpaidOneIsNot() {
        send("/c/pay", "{\"payId\":\"1\",\"userData\":\"u\"}");
        // idle lets the payment's posted callbacks run before the check.
        idle(1);
        assertTrue(calls.toString(), calls.stream().noneMatch(c -> c.startsWith("exchange")));
        // With a pay answer of 0 the next payment ends paid, so an exchange line is expected.
        MiCommplatform.setPayAnswer(0);
        send("/c/pay", "{\"payId\":\"1\",\"userData\":\"u\"}");
        idle(1);
        assertTrue(calls.toString(), calls.contains("exchange 6.0 6.0 5"));
    }
}
