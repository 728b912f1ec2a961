/*
 * Gates ad results per position: callBackInit opens an advId and marks its /c/openAdv request as
 * waiting, and clickCallBack sends each later result as /c/openAdvResult only while that advId is
 * open.
 */
package cn.norrovia.base;

import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Sends the results of the game's ad requests (/c/openAdvResult). A request's results reach the game
 * from callBackInit until it fails (code 0) or closes (code 3).
 */
public class ULCallBackManager {
    private static final String TAG = "ULCallBackManager";
    public static final int CODE_FAILED = 0;
    public static final int CODE_SHOWN = 1;
    public static final int CODE_CLICKED = 2;
    public static final int CODE_CLOSED = 3;
    private static final ULCallBackManager instance = new ULCallBackManager();
    /**
     * advIds with an open request; opening the same id twice leaves one entry.
     */
    private final Set<String> openAdvIds = new HashSet<>();

    public static ULCallBackManager getInstance() {
        return instance;
    }

    public synchronized void callBackInit(JsonObject request) {
        openAdvIds.add(ULTool.GetJsonVal(request, "advId", ""));
        ULRequestManager.setRequestTaskState("/c/openAdv", request, true);
    }

    public void clickCallBack(int code, String msg, JsonObject request) {
        synchronized (this) {
            String advId = ULTool.GetJsonVal(request, "advId", "");
            if (request == null || !openAdvIds.contains(advId)) {
                ULLog.i(TAG, "no open request for " + advId + ": " + msg);
                return;
            }
            if (code == CODE_FAILED || code == CODE_CLOSED) {
                openAdvIds.remove(advId);
            }
            // Any result that passes ends the waiting state; e.g. shown, then clicked, then closed
            // all reach the game, and a click after the close is only logged.
            ULRequestManager.setRequestTaskState("/c/openAdv", request, false);
        }
        // Sent after the lock is released, so modules and listeners run without it.
        NorroViaManager.JsonRpcCall("/c/openAdvResult", ULModuleBaseAdv.resultData(code, msg, request));
    }
}
