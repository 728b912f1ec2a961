package cn.norrovia.module.modulecheck;

import android.view.View;

import cn.norrovia.base.ULConfig;
import cn.norrovia.base.ULLog;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.HashMap;

/**
 * Base of one row of the module-check panel. Each row builds its own views and test requests.
 */
public abstract class MCULBase {

    private static final String TAG = "MCULBase";

    public abstract View getGroupLayout();

    public abstract void initView();

    public abstract void removeView();

    public abstract void onClick();

    public abstract void initData();

    public abstract void updateUi();

    /**
     * Returns the first ad position id in "s_sdk_common_base_adv_info" whose fields match every
     * field of the JSON filter typeMap.get(selectType), or "" when there is none.
     */
    public String getAdvId(HashMap<String, String> typeMap, String selectType) {
        if (typeMap == null || selectType == null) {
            return "";
        }
        String filterText = typeMap.get(selectType);
        if (filterText == null || filterText.trim().isEmpty()) {
            return "";
        }
        JsonObject filter;
        try {
            JsonValue value = Json.parse(filterText);
            // A filter that parses to an array or a plain value cannot be matched field by field.
            if (!value.isObject()) {
                return "";
            }
            filter = value.asObject();
        } catch (Exception e) {
            // e.g. the plain word "default"
            return "";
        }
        JsonObject advInfo = ULTool.GetJsonValObject(ULConfig.getConfigJsonObject(),
                "s_sdk_common_base_adv_info", null);
        if (advInfo == null) {
            ULLog.e(TAG, "getAdvId: no s_sdk_common_base_adv_info in config");
            return "";
        }
        for (JsonObject.Member member : advInfo) {
            JsonValue info = member.getValue();
            if (info == null || !info.isObject()) {
                continue;
            }
            if (matches(info.asObject(), filter)) {
                ULLog.i(TAG, "getAdvId: " + selectType + " -> " + member.getName());
                return member.getName();
            }
        }
        ULLog.i(TAG, "getAdvId: no ad position for " + filterText);
        return "";
    }

    /**
     * Every field of the filter must be present in info with an equal value; info may hold extra
     * fields.
     */
    private static boolean matches(JsonObject info, JsonObject filter) {
        for (JsonObject.Member field : filter) {
            JsonValue value = info.get(field.getName());
            if (value == null || !value.equals(field.getValue())) {
                return false;
            }
        }
        return true;
    }

    /**
     * The show request for the given ad position.
     */
    public JsonObject getTestAdvData(String advId) {
        JsonObject data = new JsonObject();
        data.add("advId", advId);
        data.add("tag", "modulecheck");
        return data;
    }

    /**
     * The pay request for the given pay id.
     */
    public JsonObject getTestPayData(String payId) {
        JsonObject data = new JsonObject();
        data.add("payId", payId);
        data.add("userData", "modulecheck");
        return data;
    }

    /**
     * Whether payInfo (may be null) holds the given pay id.
     */
    public boolean checkId(String payId, JsonObject payInfo) {
        // The test is on presence: a member whose value is JSON null still counts.
        if (payId == null || payInfo == null) {
            return false;
        }
        return payInfo.get(payId) != null;
    }
}
