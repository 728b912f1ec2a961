/*
 * Tests the Xiaomi pay and exit paths through game commands. Each test sets MiCommplatform's login
 * and pay answers, and paymentStarted checks for a ULXiaomi log line starting with code=, which
 * shows the pay step was reached.
 */
package cn.norrovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.norrovia.base.ULConfig;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.module.sdk.ULXiaomi;

import com.eclipsesource.json.JsonObject;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class PayExitTest extends SdkTest {
    private static final String PAY = "{\"payId\":\"1\",\"userData\":\"u1\"}";

    /**
     * Returns the newest pay result, so repeated calls read their own answer. If no result came
     * within a second, the index -1 throws.
     */
    private JsonObject pay() {
        send("/c/pay", PAY);
        idle(1);
        return sent("/c/payResult").get(sent("/c/payResult").size() - 1);
    }

    private static boolean paymentStarted() {
        return ShadowLog.getLogsForTag("ULXiaomi").stream().anyMatch(item -> item.msg.startsWith("code="));
    }

    @Test
    public void aPaymentWithNoUidLogsInFirstThenPays() {
        // An empty uid forces a login first. Login answer 0 succeeds, and pay answer 0 gives code
        // 1 with userData echoed.
        ReflectionHelpers.setStaticField(ULXiaomi.class, "userUid", "");
        MiCommplatform.setPayAnswer(0);
        ShadowToast.reset();
        JsonObject result = pay();
        assertTrue(ShadowToast.showedToast("登陆成功"));
        assertEquals(1, result.getInt("code", -1));
        assertEquals("u1", result.get("payData").asObject().getString("userData", ""));
    }

    @Test
    public void aFailedLoginUnpaidOrCancelledPaymentIsAnsweredSo() {
        ReflectionHelpers.setStaticField(ULXiaomi.class, "userUid", "");
        // Login -12 answers 0 before payment. Login 0 with the default pay answer still answers 0
        // but reaches payment, and pay -18004 answers 2.
        MiCommplatform.setLoginAnswer(-12);
        assertEquals(0, pay().getInt("code", -1));
        assertFalse(paymentStarted());

        MiCommplatform.setLoginAnswer(0);
        assertEquals(0, pay().getInt("code", -1));
        assertTrue(paymentStarted());

        MiCommplatform.setPayAnswer(-18004);
        assertEquals(2, pay().getInt("code", -1));
    }

    @Test
    public void anEmptyXiaomiPayTableGivesTheBasePayInfoOnEveryCall() {
        // With an empty Xiaomi table and the cache cleared, both calls fall back to the base pay
        // info: coin_60 rather than mi_coin_60, and no point 3.
        ULConfig.getConfigJsonObject().set("s_sdk_pay_xiaomi_pay_info", new JsonObject());
        ReflectionHelpers.setStaticField(ULXiaomi.class, "xiaomiPayInfoObj", null);
        ULXiaomi xiaomi = new ULXiaomi();
        xiaomi.getPayInfoObj();
        JsonObject payInfo = xiaomi.getPayInfoObj();
        assertEquals("coin_60", payInfo.get("1").asObject().getString("payCode", ""));
        assertEquals(null, payInfo.get("3"));
    }

    @Test
    public void aPaymentWithNoTakerFails() {
        // With no listener for eventShowChannelPay, the pay request answers 0 and no payment
        // starts.
        ULEventDispatcher.getInstance().eventsMap.remove("eventShowChannelPay");
        assertEquals(0, pay().getInt("code", -1));
        assertFalse(paymentStarted());
    }

    @Test
    public void theExitGoesThroughTheChannelsDialog() {
        send("/c/exitGame", "{}");
        idle(1);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The negative button sends no exit result and the game keeps running. The positive button
        // answers 1, echoes the request data and finishes the game.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(1);
        assertTrue(sent("/c/exitGameResult").isEmpty());
        assertFalse(game.isFinishing());

        send("/c/exitGame", "{\"from\":\"menu\"}");
        idle(1);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);
        JsonObject result = sent("/c/exitGameResult").get(0);
        assertEquals(1, result.getInt("code", -1));
        assertEquals("menu", result.get("exitData").asObject().getString("from", ""));
        assertTrue(game.isFinishing());
    }
}
