package cn.norrovia.module.sdk;

import android.text.TextUtils;

import cn.norrovia.base.ULLog;
import cn.norrovia.base.ULModuleBase;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;

import com.eclipsesource.json.JsonObject;

/**
 * Statistics records of the modules ({type, module, ad type, stage, message, group, position, tag,
 * title, placement}). No statistics server exists here: each record is written to the log as one
 * line.
 */
public class ULAccountTask extends ULModuleBase {
    /**
     * Listens at priority -1, so listeners of priority 0 or higher see the event first and can
     * stop it.
     */
    private static final String TAG = "ULAccountTask";

    public static void postData(String[] data) {
        ULLog.i(TAG, TextUtils.join(",", data));
    }

    @Override
    public void onInitModule() {
        ULEventDispatcher.getInstance().addEventListener("eventULAccountTask", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                // The event data must be a String[]; any other payload throws here.
                postData((String[]) event.data);
            }
        });
    }

    @Override
    public void onDisposeModule() {

    }

    @Override
    public String onJsonAPI(String parms) {
        return null;
    }

    @Override
    public String onJsonRpcCall(String parms) {
        return null;
    }

    @Override
    public JsonObject onResultChannelInfo(JsonObject channelInfo) {
        return null;
    }
}
