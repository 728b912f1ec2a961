package cn.norrovia.base;

import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Which of the game's requests still wait for their first result, by command and ad position.
 */
public class ULRequestManager {
    private static final Map<String, Boolean> requestTaskStates = new HashMap<>();

    private static String key(String cmd, JsonObject request) {
        // Only the command and advId form the key, for example "/c/openAdv:a1". Two requests for
        // one position share a state.
        return cmd + ":" + ULTool.GetJsonVal(request, "advId", "");
    }

    public static synchronized void setRequestTaskState(String cmd, JsonObject request, boolean isWaiting) {
        requestTaskStates.put(key(cmd, request), isWaiting);
    }

    /**
     * @return true while that request has no result yet
     */
    public static synchronized boolean getRequestTaskState(String cmd, JsonObject request) {
        Boolean state = requestTaskStates.get(key(cmd, request));
        // An unknown request counts as not waiting.
        return state != null && state;
    }
}
