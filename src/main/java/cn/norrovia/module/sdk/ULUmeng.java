/*
 * Reports game play, currency, item and payment events to the analytics SDK. onInitModule
 * registers a listener on "/c/megadataServer" whose JSON array names a report in its first element
 * and carries the arguments after it; each report is sent to the matching private method. The
 * level start and level complete handlers share the static isPlaying flag, so only the first
 * completion after a start is reported. Payment results come in separately through onJsonRpcCall
 * with cmd "/c/payResult". onResume and onPause pass the activity lifecycle to both agents.
 */
package cn.norrovia.module.sdk;

import android.content.Intent;
import android.content.res.Configuration;

import cn.norrovia.base.ULConfig;
import cn.norrovia.base.ULLog;
import cn.norrovia.base.ULModuleBase;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.myinterface.ULILifeCycle;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

public class ULUmeng extends ULModuleBase implements ULILifeCycle {
    private static final String TAG = "ULUmeng";
    /**
     * Set to the level name on each gameLevelStart; static, so it is shared by all instances.
     */
    private static String lastLevelId = "";
    /**
     * Set by gameLevelStart and cleared only when gameLevelComplete reports a "1" or "0" status;
     * static, so every instance sees the same value.
     */
    private static boolean isPlaying = false;

    @Override
    public void onInitModule() {
        ULLog.i(TAG, "onInitModule");
        addListener();
        //umeng 游戏统计

        MobclickAgent.setSessionContinueMillis(40000);//40秒内切回视为同一会话

        UMGameAgent.init(NorroViaManager.getGameActivity());
        UMConfigure.setLogEnabled(false);
        // Sets the game scenario type on the game activity, the same activity passed to
        // UMGameAgent.init just above.
        MobclickAgent.setScenarioType(NorroViaManager.getGameActivity(), MobclickAgent.EScenarioType.E_DUM_GAME);

    }

    @Override
    public void onDisposeModule() {

    }
    private void addListener(){
        // The listener's handlers index the converted array directly, so an array shorter than a
        // handler expects throws ArrayIndexOutOfBoundsException inside the callback.
        ULEventDispatcher.getInstance().addEventListener("/c/megadataServer", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                JsonArray data= ((JsonValue)event.data).asArray();
                // An empty array throws here before any handler runs.
                String key = data.get(0).asString();
                // values keeps the key at index 0, so handlers read their arguments from index 1:
                // ["gameCoinAdd","shop",50,"gold"] gives {"gameCoinAdd","shop","50","gold"}.
                String[] values = new String[data.size()];
                // A string element gives its value, any other element its JSON text: 100 gives "100".
                for (int i = 0; i <data.size(); i++) {
                    values[i] = data.get(i).isString() ? data.get(i).asString() : data.get(i).toString();
                }
                //dk gameLevelStart
                if("gameLevelStart".equals(key)){
                    gameLevelStart(values);
                }
                //dk gameLevelComplete
                if("gameLevelComplete".equals(key)){
                    gameLevelComplete(values);
                }

                //dk gameCoinAdd
                if("gameCoinAdd".equals(key)){
                    gameCoinAdd(values);
                }
                //dk gameCoinLost
                if("gameCoinLost".equals(key)){
                    gameCoinLost(values);
                }

                //dk itemBuy
                if("itemBuy".equals(key)){
                    itemBuy(values);
                }
                //dk itemConsume
                if("itemConsume".equals(key)){
                    itemConsume(values);
                }

                //dk commonEvent
                if("commonEvent".equals(key)){
                    commonEvent(values);
                }
            }
        });
    }

    @Override
    public String onJsonAPI(String parms) {
        // Returns "OK" for any input.
        return "OK";
    }
    @Override
    public void onResume() {
        // Resumes both agents with the same activity; paired with onPause so session time covers
        // only the foreground.
        MobclickAgent.onResume(NorroViaManager.getGameActivity());
        UMGameAgent.onResume(NorroViaManager.getGameActivity());
    }

    @Override
    public void onPause() {
        MobclickAgent.onPause(NorroViaManager.getGameActivity());
        UMGameAgent.onPause(NorroViaManager.getGameActivity());
    }

    private void commonEvent(String[] data){
        // Needs at least two elements; the second is the event id.
        String activeName = data[1];
        MobclickAgent.onEvent(NorroViaManager.getGameActivity(), activeName);
    }
    private  void gameLevelStart(String[] data){
        String name = data[1];
        // A second start without a completion overwrites the stored name and starts another level.
        lastLevelId=name;
        isPlaying = true;
        UMGameAgent.startLevel(name);


    }
    /**
     * Reports finish for status "1" and fail for "0", each only while isPlaying is true; any other
     * status, or a completion with no start before it, is ignored and leaves isPlaying unchanged.
     * The level name comes from this call, not from lastLevelId.
     */
    private  void gameLevelComplete(String[] data){
        String name = data[1];
        String status = data[2];
        if("1".equals(status) && isPlaying){          //成功
            UMGameAgent.finishLevel(name);
            isPlaying = false;
        }else if("0".equals(status) && isPlaying){    //失败
            UMGameAgent.failLevel(name);
            isPlaying = false;
        }

    }
    /**
     * 用户支付成功，返回用户的支付信息
     * 
     * @param value
     */
    private void userPaySuccess(JsonValue value) {
        try {
            ULLog.d(TAG, "userPaySuccess --->" + value.toString());
            final JsonObject paydata = value.asObject();
            int code = ULTool.GetJsonValInt(paydata, "code" ,-1);
            ULLog.d(TAG, "userPaySuccess --->resultCode" + String.valueOf(code));
            
            // Only code 1 counts as success; a missing "code" defaults to -1 and is logged as a
            // failure.
            if (code == 1) {
                //支付ID
                JsonObject data = ULTool.GetJsonValObject(paydata, "payData", null);
                String payId = ULTool.GetJsonVal(data, "payId", "0");
                // Product details are looked up by payId in the common pay info table of the
                // config.
                JsonObject sdkPayInfo = ULTool.GetJsonValObject(ULConfig.getConfigJsonObject(), "s_sdk_common_base_pay_info", null);
                JsonObject payInfo= ULTool.GetJsonValObject(sdkPayInfo, payId, null);
                String goodsName = ULTool.GetJsonVal(payInfo, "proName", "示例游戏道具");
                //支付金额
                double payAmount = Double.valueOf(ULTool.GetJsonVal(payInfo, "price", "0")) * 0.01;
                String orderId = ULTool.createOrderNo(NorroViaManager.getGameActivity());
                ULLog.d(TAG, "userPaySuccess --->orderId--->" + orderId);
                ULLog.d(TAG, "userPaySuccess --->goodsName--->" + goodsName);
                ULLog.d(TAG, "userPaySuccess --->payAmount--->" + String.valueOf(payAmount));
               
                // The same amount is passed as both the money and the virtual currency values,
                // with 5 as the source and an order id made on the device.
                UMGameAgent.exchange(payAmount, "", payAmount, 5, orderId);
                // The event id is the goods name followed by the success suffix.
                MobclickAgent.onEvent(NorroViaManager.getGameActivity(), goodsName +"购买成功");
            } else {
                ULLog.d(TAG, "userPaySuccess --->用户支付失败！");
            }
            
        } catch (Exception e) {
            // Any exception during lookup or parsing, such as a non-numeric price, drops the
            // report and logs only this line.
            ULLog.e(TAG, "up log fail");
        }
        
    }
    //道具消耗
    private void itemConsume(String[] data){
        // Needs five elements; only the item id and the count at index 4 are used, and the count
        // is passed twice.
        String itemName = data[1];//ItemID

        String itemName2 = data[2];
        String coinType2 = data[3];
        String count = data[4];
        ULLog.d(TAG, "itemConsume --->"+data.toString());
        // Integer.valueOf throws NumberFormatException on a non-integer count such as "1.5".
        UMGameAgent.use(itemName, Integer.valueOf(count),
                Integer.valueOf(count));
    }

    private void gameCoinLost(String[] data){
        String coinType = data[3];//货币ID
        String coinAction = data[1];//货币action
        String coinNum = data[2];
        ULLog.d(TAG, "gameCoinLost --->"+data.toString());
        // The item name joins type and action: {"gameCoinLost","shop","30","gold"} gives
        // use("gold/shop", 1, 30).
        UMGameAgent.use(coinType+"/"+coinAction, 1, Integer.valueOf(coinNum));
    }
    private void gameCoinAdd(String[] data){
        String coinType = data[3];//货币ID
        String coinAction = data[1];//货币action
        String coinNum = data[2];
        ULLog.d(TAG, "gameCoinAdd --->"+data.toString());
        // Same argument layout as gameCoinLost, sent as a bonus:
        // {"gameCoinAdd","task","50","gold"} gives bonus("gold/task", 1, 50, 1).
        UMGameAgent.bonus(coinType+"/"+coinAction, 1, Integer.valueOf(coinNum), 1);
    }

    private void itemBuy(String[] data){
        String itemName = data[1];//ItemID
        String itemName2 = data[3];//ItemName
        String itemPrice = data[2];
        ULLog.d(TAG, "itemBuy --->"+data.toString());

        // The value at index 2 is parsed as an integer and passed with 0 after it.
        UMGameAgent.buy(itemName,Integer.valueOf(itemPrice),0);
    }

    @Override
    public void onCreate() {
        
    }

    @Override
    public void onDestroy() {
        
    }

    @Override
    public void onRestart() {
        
    }

    @Override
    public void onStart() {
        
    }

    @Override
    public void onStop() {
        
    }

    @Override
    public JsonObject onResultChannelInfo(JsonObject channelInfo) {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        
    }

    @Override
    public void onNewIntent(Intent intent) {
        
    }

    @Override
    public void onAttachedToWindow() {
        
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        
    }

    @Override
    public void onBackPressed() {
        
    }

    @Override
    public String onJsonRpcCall(String parms) {
        // Only "/c/payResult" is acted on; every call returns null.
        JsonObject rpcObj = JsonObject.readFrom(parms);
        // A missing "cmd" key throws NullPointerException.
        String cmd = rpcObj.get("cmd").asString();
        JsonValue data = rpcObj.get("data");
        if (cmd.equals("/c/payResult")){
            userPaySuccess(data);
        }
        return null;
    }
}
