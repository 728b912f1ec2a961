/*
 * Connects the game activity to the SDK modules. onCreate builds the module list by reflection
 * from the config's module names, initialises every module, gathers their channel info and sends
 * it to the game as /c/channelInfo, then may open the splash. The game's commands enter through
 * gameCommand and are dispatched as events, and the three listeners installed here route
 * /c/openAdv, /c/pay and /c/exitGame to the ad and channel classes. Messages to the game go out
 * through JsonRpcCall, which each module sees first. The static module lists are read by the ad
 * routing and the exit handling.
 */
package cn.norrovia.base;

import android.app.Activity;
import android.content.Intent;

import cn.norrovia.base.myinterface.ULILifeCycle;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.module.modulecheck.MCULManager;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins the game's activity to the modules: creates cn.norrovia.module.sdk.&lt;Name&gt; for each name
 * in the config's module list, passes the game's commands on as events and the SDK's messages back
 * to the game.
 */
public class NorroViaManager {
    private static final String TAG = "NorroViaManager";
    /**
     * Set by onCreate, so it is null before that; exit handling reads it to finish the game once
     * an exit is confirmed.
     */
    private static Activity gameActivity;
    private static final List<ULModuleBase> modules = new ArrayList<>();
    /**
     * Holds those objects from modules that extend ULModuleBaseAdv, in the same order; the ad
     * routing walks this list by index.
     */
    private static final List<ULModuleBaseAdv> advModules = new ArrayList<>();

    public static Activity getGameActivity() {
        return gameActivity;
    }

    public static List<ULModuleBase> getModules() {
        return modules;
    }

    /**
     * The ad providers, in the config's order.
     */
    public static List<ULModuleBaseAdv> getAdvModules() {
        return advModules;
    }

    public static void onCreate(Activity activity) {
        gameActivity = activity;
        // Cleared first, so a second onCreate does not hold the same modules twice.
        modules.clear();
        advModules.clear();
        addListener();
        for (String name : ULApplication.getModuleNames()) {
            try {
                // Each name must be a class in cn.norrovia.module.sdk that extends ULModuleBase
                // and has a no-argument constructor; otherwise the exception is logged and that
                // module is skipped, e.g. a name Foo with no class cn.norrovia.module.sdk.Foo.
                ULModuleBase module = (ULModuleBase) Class.forName("cn.norrovia.module.sdk." + name).newInstance();
                modules.add(module);
                if (module instanceof ULModuleBaseAdv) {
                    advModules.add((ULModuleBaseAdv) module);
                }
            } catch (Exception e) {
                ULLog.e(TAG, "module " + name + " not created: " + e);
            }
        }
        // Initialisation starts only after every module is created, so a module's onInitModule
        // already sees the full lists.
        for (ULModuleBase module : modules) {
            ULLog.i(TAG, "onInitModule: " + module.getClass().getSimpleName());
            module.onInitModule();
            if (module instanceof ULModuleBaseAdv) {
                ((ULModuleBaseAdv) module).initModuleAdv();
            }
        }
        JsonObject channelInfo = new JsonObject();
        // Each module receives the info gathered so far; a returned object is merged in, so a
        // later module's key replaces an earlier one with the same name.
        for (ULModuleBase module : modules) {
            JsonObject info = module.onResultChannelInfo(channelInfo);
            if (info != null) {
                channelInfo.merge(info);
            }
        }
        JsonRpcCall("/c/channelInfo", channelInfo);
        MCULManager.init(activity);
        // The splash opens only when the base ad info names a splash position.
        if (ULSplashActivity.getSplashAdvId() != null) {
            activity.startActivity(new Intent(activity, ULSplashActivity.class));
        }
    }

    private static void addListener() {
        ULEventDispatcher.getInstance().addEventListener("/c/openAdv", 0, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                ULModuleBaseAdv.openAdv(((JsonValue) event.data).asObject());
            }
        });
        ULEventDispatcher.getInstance().addEventListener("/c/pay", 0, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                ULModuleBaseSdk.openPay((JsonValue) event.data);
            }
        });
        ULEventDispatcher.getInstance().addEventListener("/c/exitGame", 0, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                ULModuleBaseSdk.exitGame((JsonValue) event.data);
            }
        });
    }

    public static void onResume() {
        for (ULModuleBase module : modules) {
            if (module instanceof ULILifeCycle) {
                ((ULILifeCycle) module).onResume();
            }
        }
    }

    public static void onPause() {
        for (ULModuleBase module : modules) {
            if (module instanceof ULILifeCycle) {
                ((ULILifeCycle) module).onPause();
            }
        }
    }

    public static void onDestroy() {
        for (ULModuleBase module : modules) {
            module.onDisposeModule();
        }
    }

    /**
     * A command of the game, {"cmd": ..., "data": ...}, sent as the event named cmd.
     */
    public static void gameCommand(String json) {
        JsonObject command = Json.parse(json).asObject();
        String cmd = command.get("cmd").asString();
        // An absent data field reaches the listeners as JSON null, not as a Java null.
        JsonValue data = command.get("data") == null ? Json.NULL : command.get("data");
        if (!ULEventDispatcher.getInstance().dispatchEventWith(cmd, data)) {
            ULLog.e(TAG, "nothing takes " + cmd);
        }
    }

    /**
     * A message to the game: each module sees {"cmd", "data"}, then the game gets data as the event
     * named cmd.
     */
    public static void JsonRpcCall(String cmd, JsonObject data) {
        JsonObject rpc = new JsonObject();
        rpc.add("cmd", cmd);
        rpc.add("data", data);
        // A copy is walked, so a module that changes the list during its call does not disturb the
        // loop.
        for (ULModuleBase module : new ArrayList<>(modules)) {
            module.onJsonRpcCall(rpc.toString());
        }
        ULEventDispatcher.getInstance().dispatchEventWith(cmd, data);
    }
}
