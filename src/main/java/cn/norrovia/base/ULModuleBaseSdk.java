package cn.norrovia.base;

import android.app.Activity;

import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

/**
 * A channel module: pay, exit and the channel info. The game's /c/pay is sent as
 * eventShowChannelPay to the pay module listening to it; /c/exitGame goes to the module with the
 * highest exit priority.
 */
public abstract class ULModuleBaseSdk extends ULModuleBase {
    private static final String TAG = "ULModuleBaseSdk";
    public static final int PAY_PRIORITY_CHANNEL = 100;
    public static final int EXIT_PRIORITY_CHANNEL = 100;

    public enum payState {
        paySuccess, payFailed, payCancel
    }

    public enum exitState {
        exitConfirm
    }

    public enum sortLoopLevel {
    }

    public static class Priority {
        /**
         * Zero unless set. A zero or negative exit priority keeps the module out of exitGame's
         * choice.
         */
        int payPriority;
        int exitPriority;

        public void setPayPriority(int payPriority) {
            this.payPriority = payPriority;
        }

        public void setExitPriority(int exitPriority) {
            this.exitPriority = exitPriority;
        }
    }

    public final Priority ulPriority = new Priority();

    public abstract void onOpenPay(JsonValue parms);

    public abstract void onOpenMoreGame(JsonValue parms);

    public abstract void onExitGame(JsonValue parms);

    public abstract void onExitGameResult(exitState state);

    public abstract void onPayResult(payState state);

    public abstract JsonObject getPayInfoObj();

    public abstract sortLoopLevel getSortLevel();

    /**
     * The game's /c/pay {payId, userData}; with no pay module to take it, the payment fails.
     */
    static void openPay(JsonValue request) {
        // Any listener for eventShowChannelPay takes the payment. Without one, the game gets
        // payFailed straight away.
        if (!ULEventDispatcher.getInstance().dispatchEventWith("eventShowChannelPay", request)) {
            ULLog.e(TAG, "no pay module");
            NorroViaManager.JsonRpcCall("/c/payResult", payResultData(payState.payFailed, request));
        }
    }

    /**
     * The game's /c/exitGame; with no module taking the exit, it is confirmed at once.
     */
    static void exitGame(JsonValue request) {
        ULModuleBaseSdk exitModule = null;
        for (ULModuleBase module : NorroViaManager.getModules()) {
            // Strictly greater, so among equal priorities the module first in the config's list
            // wins.
            if (module instanceof ULModuleBaseSdk && ((ULModuleBaseSdk) module).ulPriority.exitPriority > 0
                    && (exitModule == null || ((ULModuleBaseSdk) module).ulPriority.exitPriority > exitModule.ulPriority.exitPriority)) {
                exitModule = (ULModuleBaseSdk) module;
            }
        }
        if (exitModule != null) {
            exitModule.onExitGame(request);
        } else {
            // The player is not asked. The exit is confirmed and the game's activity is finished.
            sendExitResult(exitState.exitConfirm, request);
        }
    }

    private static JsonObject payResultData(payState state, JsonValue request) {
        JsonObject result = new JsonObject();
        // code is 1 for success, 0 for failed and 2 for cancelled.
        result.add("code", state == payState.paySuccess ? 1 : state == payState.payFailed ? 0 : 2);
        result.add("msg", state.name());
        result.add("payData", request);
        return result;
    }

    /**
     * Sends /c/payResult for the request; a result with no request (a failed login with no payment
     * waiting) sends nothing.
     */
    public void payResult(payState state, JsonObject request, boolean isStopDispatch) {
        if (request == null) {
            ULLog.i(TAG, "payResult " + state + " without a request");
            return;
        }
        // The game gets the result before the module's onPayResult runs.
        NorroViaManager.JsonRpcCall("/c/payResult", payResultData(state, request));
        onPayResult(state);
    }

    public void exitGameResult(exitState state, JsonValue request) {
        // The game hears the result before the module's onExitGameResult runs.
        sendExitResult(state, request);
        onExitGameResult(state);
    }

    private static void sendExitResult(exitState state, JsonValue request) {
        JsonObject result = new JsonObject();
        result.add("code", 1);
        result.add("msg", state.name());
        result.add("exitData", request == null ? JsonValue.NULL : request);
        // Sent before the activity is finished, so the listeners run while it still exists.
        NorroViaManager.JsonRpcCall("/c/exitGameResult", result);
        Activity gameActivity = NorroViaManager.getGameActivity();
        // Only exitConfirm finishes the game's activity. A null activity, before any onCreate, is
        // skipped.
        if (state == exitState.exitConfirm && gameActivity != null) {
            gameActivity.finish();
        }
    }

    public JsonObject getBasePayInfo() {
        // Null when the config has no base pay info.
        return ULTool.GetJsonValObject(ULConfig.getConfigJsonObject(), "s_sdk_common_base_pay_info", null);
    }
}
