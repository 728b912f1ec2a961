package cn.norrovia.base;

import com.eclipsesource.json.JsonObject;

/**
 * A module created by NorroViaManager from the config's module list.
 */
public abstract class ULModuleBase {

    /**
     * Called from NorroViaManager.onCreate, after every module has been created.
     */
    public abstract void onInitModule();

    /**
     * Called from NorroViaManager.onDestroy.
     */
    public abstract void onDisposeModule();

    public abstract String onJsonAPI(String parms);

    /**
     * Receives each message the SDK sends to the game, as {"cmd": ..., "data": ...}.
     */
    public abstract String onJsonRpcCall(String parms);

    /**
     * Fills in the channel info sent to the game at start.
     */
    public abstract JsonObject onResultChannelInfo(JsonObject channelInfo);
}
