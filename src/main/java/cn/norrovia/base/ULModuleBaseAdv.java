/*
 * Base for ad providers and home of the ad routing. openAdv opens result tracking for the request,
 * looks up the position's type in the base ad info and hands the request to the first provider in
 * NorroViaManager's ad list that has not disabled that type. A provider that cannot show it calls
 * showNextAdv to pass it on. Providers report shown, clicked, closed and failed through the show
 * methods, which reach the game through ULCallBackManager, while close and native results go
 * straight to the game in the resultData shape.
 */
package cn.norrovia.base;

import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * An ad provider. The game's /c/openAdv goes to the first ad module, in the config's order, that has
 * not disabled the position's type; showNextAdv hands the same request on to the next one.
 */
public abstract class ULModuleBaseAdv extends ULModuleBase {
    private static final String TAG = "ULModuleBaseAdv";

    /**
     * A value matches a config type by its name after the four-letter prefix, lowercased:
     * typeVideo matches "video".
     */
    public enum advType {
        typeSplash, typeBanner, typeInterstitial, typeVideo, typeEmbedded, typeGift, typeIcon, typeUrl
    }

    /**
     * Field initialisers run before the constructor body, so this set already exists when
     * onConstructorAdv calls setDisableAdvPriority.
     */
    private final Set<advType> disabledTypes = EnumSet.noneOf(advType.class);

    public ULModuleBaseAdv() {
        // Runs before the subclass's own field initialisers, so onConstructorAdv must not rely on
        // the subclass's fields.
        onConstructorAdv();
    }

    public abstract void initModuleAdv();

    public abstract void onConstructorAdv();

    public abstract void onShowSuccess(advType type);

    public abstract void onShowFailed(advType type);

    public abstract void onShowCancel(advType type);

    public abstract void showSplashAdv(JsonValue data);

    public abstract void showBannerAdv(JsonValue data);

    public abstract void showInterstitialAdv(JsonValue data);

    public abstract void showVideoAdv(JsonValue data);

    public abstract void showEmbeddedAdv(JsonValue data);

    public abstract void showGiftAdv(JsonValue data);

    public abstract void showIconAdv(JsonValue data);

    public abstract void showUrlAdv(JsonValue data);

    public abstract void closeAdv(JsonValue data);

    /**
     * This provider is left out of the routing for these types.
     */
    public void setDisableAdvPriority(advType... types) {
        for (advType type : types) {
            disabledTypes.add(type);
        }
    }

    /**
     * The game's /c/openAdv {advId, tag, isStopDispatch}.
     */
    public static void openAdv(JsonObject request) {
        // Tracking opens before routing, so a provider that reports at once is not ignored.
        ULCallBackManager.getInstance().callBackInit(request);
        String advId = ULTool.GetJsonVal(request, "advId", "");
        advType type = null;
        // An advId absent from the base ad info gives type "", which matches no value; type stays
        // null and the request fails.
        for (advType value : advType.values()) {
            if (value.name().substring(4).toLowerCase().equals(getBaseAdvInfoTypeById(advId))) {
                type = value;
            }
        }
        // -1 makes the search start at the first provider.
        showFrom(-1, type, request);
    }

    /**
     * Shows the request with the first provider after the given index that takes its type.
     */
    private static void showFrom(int index, advType type, JsonObject request) {
        List<ULModuleBaseAdv> providers = NorroViaManager.getAdvModules();
        // A null type or an empty provider list skips the loop and goes straight to the failure
        // below.
        for (int i = index + 1; i < providers.size() && type != null; i++) {
            ULModuleBaseAdv provider = providers.get(i);
            if (!provider.disabledTypes.contains(type)) {
                ULLog.i(TAG, "open " + type + " with " + provider.getClass().getSimpleName());
                // Returns after handing off, so at most one provider holds the request, and that
                // provider's later reports decide the result.
                provider.showByType(type, request);
                return;
            }
        }
        ULLog.e(TAG, "no provider left for " + request);
        // e.g. with providers [A, B] that both disable typeVideo, a video request ends here with
        // code 0 and its advId closed.
        ULCallBackManager.getInstance().clickCallBack(ULCallBackManager.CODE_FAILED, "show adv failed", request);
        if (type == advType.typeSplash) {
            // A failed splash also closes the splash screen; the close result that follows is only
            // logged, because the failure already closed the advId.
            ULSplashActivity.removeULSplash();
        }
    }

    private void showByType(advType type, JsonObject request) {
        switch (type) {
            case typeSplash: showSplashAdv(request); break;
            case typeBanner: showBannerAdv(request); break;
            case typeInterstitial: showInterstitialAdv(request); break;
            case typeVideo: showVideoAdv(request); break;
            case typeEmbedded: showEmbeddedAdv(request); break;
            case typeGift: showGiftAdv(request); break;
            case typeIcon: showIconAdv(request); break;
            case typeUrl: showUrlAdv(request); break;
        }
    }

    /**
     * This provider could not show the request: the next provider tries it, or, when none is left or
     * isStopDispatch is set, the open fails.
     */
    public void showNextAdv(advType type, JsonObject json, boolean isStopDispatch) {
        List<ULModuleBaseAdv> providers = NorroViaManager.getAdvModules();
        // With isStopDispatch set the search starts past the end, so the loop is skipped and the
        // open fails; otherwise it resumes after this provider, e.g. provider 1 of [A, B, C]
        // passes the request to C.
        showFrom(isStopDispatch ? providers.size() : providers.indexOf(this), type, json);
    }

    public void showAdv(advType type, JsonObject json) {
        onShowSuccess(type);
        ULCallBackManager.getInstance().clickCallBack(ULCallBackManager.CODE_SHOWN, "show adv success", json);
    }

    public void showClicked(advType type, JsonObject json) {
        ULCallBackManager.getInstance().clickCallBack(ULCallBackManager.CODE_CLICKED, "show adv clicked", json);
    }

    public void showClose(advType type, JsonObject json) {
        onShowCancel(type);
        ULCallBackManager.getInstance().clickCallBack(ULCallBackManager.CODE_CLOSED, "show adv closed", json);
    }

    public void showFailed(advType type, JsonObject json) {
        onShowFailed(type);
        ULCallBackManager.getInstance().clickCallBack(ULCallBackManager.CODE_FAILED, "show adv failed", json);
    }

    public static JsonObject getBaseAdvInfoObjById(String advId) {
        JsonObject baseAdvInfo = ULTool.GetJsonValObject(ULConfig.getConfigJsonObject(), "s_sdk_common_base_adv_info", null);
        return ULTool.GetJsonValObject(baseAdvInfo, advId, null);
    }

    public static String getBaseAdvInfoTypeById(String advId) {
        return ULTool.GetJsonVal(getBaseAdvInfoObjById(advId), "type", "");
    }

    public static String getBaseAdvInfoGroupIdById(String advId) {
        return ULTool.GetJsonVal(getBaseAdvInfoObjById(advId), "groupId", "");
    }

    /**
     * {"code", "msg", "advData": the request}, the shape of every ad result sent to the game.
     */
    static JsonObject resultData(int code, String msg, JsonValue request) {
        JsonObject result = new JsonObject();
        result.add("code", code);
        result.add("msg", msg);
        // A null request is stored as JSON null, so the advData key is always present.
        result.add("advData", request == null ? JsonValue.NULL : request);
        return result;
    }

    public void showCloseResultSuccess(JsonObject json) {
        NorroViaManager.JsonRpcCall("/c/closeAdvResult", resultData(1, "close adv success", json));
    }

    public void showCloseResultFailed(JsonObject json) {
        NorroViaManager.JsonRpcCall("/c/closeAdvResult", resultData(0, "no adv to close", json));
    }

    /**
     * The native ad's fields go to the game under "nativeData".
     */
    public void showNativeAdvResultSuccess(JsonObject data, JsonObject json) {
        // The native fields sit beside code, msg and advData in the same object.
        NorroViaManager.JsonRpcCall("/c/nativeAdvResult", resultData(1, "native adv success", json).add("nativeData", data));
    }

    public void showNativeAdvResultFailed(JsonObject data, JsonObject json) {
        NorroViaManager.JsonRpcCall("/c/nativeAdvResult", resultData(0, "native adv failed", json).add("nativeData", data));
    }

    public void showNativeClickResultSuccess(JsonValue data) {
        NorroViaManager.JsonRpcCall("/c/clickNativeAdvResult", resultData(1, "native adv clicked", data));
    }

    public void showNativeClickResultFailed(JsonValue data) {
        NorroViaManager.JsonRpcCall("/c/clickNativeAdvResult", resultData(0, "no native adv to click", data));
    }

    public void showNativeCloseResultSuccess(JsonValue data) {
        NorroViaManager.JsonRpcCall("/c/closeNativeAdvResult", resultData(1, "native adv closed", data));
    }
}
