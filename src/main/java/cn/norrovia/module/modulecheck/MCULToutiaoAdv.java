/*
 * Builds a test panel for the Toutiao ad module: a row with a label, a spinner of ad types and a
 * tap-to-show text, above a text that shows callback messages. initView has to run first. It takes
 * the activity, registers the callback listener, fills the type data, builds the views and wires
 * the click. A tap resolves the selected type to an ad id and fetches its test data. It then
 * dispatches a show event chosen by the ad's type. Callback events are written into the callback
 * text on the UI thread, and removeView drops that listener and clears both layouts.
 */
package cn.norrovia.module.modulecheck;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.norrovia.base.ULCallBackManager;
import cn.norrovia.base.ULLog;
import cn.norrovia.base.ULModuleBaseAdv;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.HashMap;

public class MCULToutiaoAdv extends MCULBase {

    private static final String TAG = "MCULToutiaoAdv";
    /**
     * Label text shown first in the row.
     */
    private final String textAdv = "穿山甲(头条)广告:";
    private LinearLayout toutiaoAdvLayout;
    private TextView textCallback;
    private LinearLayout linearLayout;
    private TextView textModuleName;
    private TextView textAction;
    /**
     * Spinner entries in display order; the adapter and the selection listener both index into
     * this array.
     */
    private String[] advTypeArray;
    /**
     * Set by the spinner listener to the chosen entry and read by the click handler.
     */
    private String selectType;
    /**
     * Maps each spinner entry to the filter string handed to getAdvId together with the selection.
     */
    private HashMap<String, String> advTypeMap;
    /**
     * Taken from MCULManager.sActivity on the first initView, unless it is already set.
     */
    private Activity mainActivity;

    /**
     * Returns null until initView has built the layout.
     */
    @Override
    public View getGroupLayout() {
        return toutiaoAdvLayout;
    }

    @Override
    public void initView() {
        if (mainActivity == null) {
            mainActivity = MCULManager.sActivity;
        }

        // Data is filled before the views are built, because the spinner adapter below reads
        // advTypeArray.
        addBackListener();
        initData();
        toutiaoAdvLayout = MCULModuleLayoutCreater.getModuleCommonLayout(mainActivity);
        textCallback = MCULModuleLayoutCreater.getModuleCommonText(mainActivity);
        MCULModuleLayoutCreater.setInterceptListener(textCallback);

        linearLayout = MCULModuleLayoutCreater.getSameLayout(mainActivity);

        textModuleName = MCULModuleLayoutCreater.getSameText(mainActivity, textAdv);

        Spinner spinner = new Spinner(mainActivity);
        // Width 0 with weight 2 gives the spinner two shares of the row's spare width.
        LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT, 2);
        spinner.setGravity(Gravity.CENTER);
        spinner.setLayoutParams(spinnerParams);
        ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(mainActivity,
                android.R.layout.simple_spinner_item, advTypeArray);
        spinner.setAdapter(stringArrayAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected item's view is restyled on every selection so it shows small and
                // centered. Position indexes advTypeArray directly because the adapter was built
                // from that same array.
                TextView textView = (TextView) view;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                textView.setTextSize(10);
                textView.setGravity(Gravity.CENTER);
                textView.setLayoutParams(params);
                selectType = advTypeArray[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                ULLog.i(TAG, "onNothingSelected");
            }
        });

        textAction = MCULModuleLayoutCreater.getSameText(mainActivity, "点击展示");

        // Row order is label, blank, spinner, blank, action; the callback text is added to the
        // outer layout above the row.
        linearLayout.addView(textModuleName);
        linearLayout.addView(MCULModuleLayoutCreater.getBlankView(mainActivity));
        linearLayout.addView(spinner);
        linearLayout.addView(MCULModuleLayoutCreater.getBlankView(mainActivity));
        linearLayout.addView(textAction);
        toutiaoAdvLayout.addView(textCallback);
        toutiaoAdvLayout.addView(linearLayout);

        // The click is wired only after textAction exists, because onClick dereferences it.
        onClick();
    }


    private void addBackListener() {
        // Must match the name removed in removeEventListener, or the listener stays registered
        // after the view is removed.
        final String eventName = "eventShowToutiaoAdvCallBack";
        ULEventDispatcher.getInstance().addEventListener(eventName, -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(final ULEvent event) {
                // Keeps any other listener for this event from also receiving it.
                event.stopImmediatePropagation();
                // 切换到UI线程显示回调信息
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // event.data is cast to String, so the sender must put a string there.
                        textCallback.setText((String)event.data);
                    }
                });
            }
        });
    }

    @Override
    public void removeView() {
        ULLog.i(TAG, "removeView:");
        // The listener is dropped first, so a late callback event no longer writes into a text
        // being cleared.
        removeEventListener();

        // The null checks cover removeView being called before initView has built the layouts.
        if (linearLayout != null) {
            linearLayout.removeAllViews();
            linearLayout.removeAllViewsInLayout();
        }
        if (toutiaoAdvLayout != null) {
            toutiaoAdvLayout.removeAllViews();
            toutiaoAdvLayout.removeAllViewsInLayout();
        }
    }

    private void removeEventListener() {
        final String eventName = "eventShowToutiaoAdvCallBack";
        // Removes the dispatcher's entry for the event name directly from its eventsMap, rather
        // than removing a single listener.
        ULEventDispatcher.getInstance().eventsMap.remove(eventName);
    }

    @Override
    public void onClick() {
        textAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the callback text on every tap, before any check.
                textCallback.setText("这里显示广告或者支付的回调信息");
                // "默认" means no type has been chosen; its mapped value "default" is never looked
                // up.
                if ("默认".equals(selectType)) {
                    Toast.makeText(mainActivity, "请先选择要展示的广告", Toast.LENGTH_SHORT).show();
                } else {
                    // 获取所选类型对应的测试广告信息
                    String advId = getAdvId(advTypeMap, selectType);
                    // Null and empty both count as no ad slot, and the tap ends with a toast.
                    if (advId == null || advId.equals("")) {
                        ULLog.e(TAG, "advId为空");
                        Toast.makeText(MCULManager.sActivity, "游戏对应的广告位不存在!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    JsonValue jsonValue = getTestAdvData(advId);
                    openAdv(jsonValue);
                }
            }
        });
    }

    private void openAdv(JsonValue jsonValue) {
        // The test data must be an object with an advId string. Group and type are then looked up
        // by that id, not read from this JSON.
        JsonObject jsonObject = jsonValue.asObject();
        String advId = jsonObject.get("advId").asString();
        String groupId = ULModuleBaseAdv.getBaseAdvInfoGroupIdById(advId);
        String advType = ULModuleBaseAdv.getBaseAdvInfoTypeById(advId);
        String tag = ULTool.GetJsonVal(jsonObject, "tag", "");
        // The ad JSON is handed to the callback manager before the request is counted and the show
        // event is sent.
        ULCallBackManager.getInstance().callBackInit(jsonObject);
        // 任务统计
        String totalTaskType = String.valueOf(3);
        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                ULTool.getStrArray(new String[]{
                        totalTaskType, "", advType,
                        "totalAdvRequest", "",
                        groupId, advId, tag, "", ""}));

        // 按广告类型分发展示事件
        switch (advType) {
            // A false return from dispatchEventWith shows a toast asking to check the ad
            // configuration. A type that matches none of the four cases shows nothing and no
            // toast.
            case "banner": {
                if (!ULEventDispatcher.getInstance().dispatchEventWith("eventShowToutiaoBannerAdv", jsonValue)) {
                    Toast.makeText(MCULManager.sActivity, "请检查cop是否配置该广告!", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case "interstitial": {
                if (!ULEventDispatcher.getInstance().dispatchEventWith("eventShowToutiaoInterAdv", jsonValue)) {
                    Toast.makeText(MCULManager.sActivity, "请检查cop是否配置该广告!", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case "video": {
                if (!ULEventDispatcher.getInstance().dispatchEventWith("eventShowToutiaoVideoAdv", jsonValue)) {
                    Toast.makeText(MCULManager.sActivity, "请检查cop是否配置该广告!", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // Splash dispatches nothing and only shows a toast, even though the request was
            // already counted above.
            case "splash": {
                Toast.makeText(MCULManager.sActivity, "开屏广告功能暂未开放!", Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }

    @Override
    public void initData() {
        // The first entry is the spinner's initial item and counts as no choice.
        advTypeArray = new String[]{"默认", "开屏", "插屏", "视频", "Banner上", "Banner下"};

        // Keys must match advTypeArray exactly. For example, "Banner下" maps to a filter of type
        // banner with gravity bottom.
        advTypeMap = new HashMap<>();
        advTypeMap.put("默认", "default");
        advTypeMap.put("开屏", "{\"type\":\"splash\"}");
        advTypeMap.put("插屏", "{\"type\":\"interstitial\"}");
        advTypeMap.put("视频", "{\"type\":\"video\"}");
        advTypeMap.put("Banner上", "{\"type\":\"banner\",\"gravity\":\"top\"}");
        advTypeMap.put("Banner下", "{\"type\":\"banner\",\"gravity\":\"bottom\"}");
    }

    @Override
    public void updateUi() {

    }

}
