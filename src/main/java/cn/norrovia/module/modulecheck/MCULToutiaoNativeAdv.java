/*
 * Builds a test panel for native ads: a spinner of six ad slots, a show button and a text line
 * that displays the result sent back for a shown ad. initView calls initData to fill the slot
 * labels and their JSON descriptions, registers the result listener, lays out the views and wires
 * the button through onClick. A click maps the chosen label to an ad id, and openAdv looks up that
 * id's group and type, dispatches an account task event, then dispatches the show event for that
 * type. removeView drops the listener and clears both layouts.
 */
package cn.norrovia.module.modulecheck;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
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

public class MCULToutiaoNativeAdv extends MCULBase {

    private static final String TAG = "MCULToutiaoNativeAdv";
    private final String textAdv = "穿山甲(头条)原生广告:";
    /**
     * Root of the panel; null until initView has run, and getGroupLayout returns it as it is.
     */
    private LinearLayout toutiaoNativeAdvLayout;
    private LinearLayout linearLayout;
    private Activity mainActivity;
    private TextView textAction;
    private TextView textCallback;
    private TextView textModuleName;
    /**
     * Maps each spinner label to a JSON string describing the slot; initData fills it and onClick
     * hands it whole to getAdvId along with the selected label.
     */
    private HashMap<String, String> advTypeMap;
    private String[] advTypeArray;
    /**
     * Label of the current spinner row; null until the spinner reports its first selection.
     */
    private String selectType;

    @Override
    public View getGroupLayout() {
        return toutiaoNativeAdvLayout;
    }

    @Override
    public void updateUi() {

    }

    /**
     * Order matters here: initData must fill advTypeArray before the adapter is built from it, and
     * onClick runs last because it needs textAction.
     */
    @Override
    public void initView() {
        // 获取activity
        if(null == mainActivity) {
            // The activity is read from MCULManager.sActivity only when none is held yet, so a
            // later call keeps the first one.
            mainActivity = MCULManager.sActivity;
        }
        // 增加回调监听
        addBackListener();
        // 初始化数据
        initData();

        // 整体功能布局
        toutiaoNativeAdvLayout = MCULModuleLayoutCreater.getModuleCommonLayout(mainActivity);
        // 回调文本
        textCallback = MCULModuleLayoutCreater.getModuleCommonText(mainActivity);
        // 回调文本增加拦截器
        MCULModuleLayoutCreater.setInterceptListener(textCallback);

        // 输入框与广告模块名称横向
        linearLayout = MCULModuleLayoutCreater.getSameLayout(mainActivity);
        // 广告模块名称
        textModuleName = MCULModuleLayoutCreater.getSameText(mainActivity, textAdv);
        // 广告点位下拉框
        Spinner spinner = new Spinner(mainActivity);
        // Zero width with weight 2 makes the spinner take a share of the row's spare width in
        // proportion to its weight instead of sizing to its content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT,2f);
        spinner.setGravity(Gravity.CENTER);
        spinner.setLayoutParams(params);
        // 设置适配器
        ArrayAdapter arrayAdapter = new ArrayAdapter(mainActivity, android.R.layout.simple_spinner_item, advTypeArray);
        spinner.setAdapter(arrayAdapter);
        // 下拉监听
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Rows come from android.R.layout.simple_spinner_item, which is a TextView, so the
                // selected view is restyled on each selection: 10sp text, centered, filling the
                // spinner.
                TextView text = (TextView) view;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(  LinearLayout.LayoutParams.MATCH_PARENT,  LinearLayout.LayoutParams.MATCH_PARENT );
                text.setTextSize(10);
                text.setGravity(Gravity.CENTER);
                text.setLayoutParams(params);
                // position indexes the same array the adapter was built from, so selectType
                // becomes one of the six labels.
                selectType = advTypeArray[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                ULLog.i(TAG, "onNothingSelected");
            }
        });
        // 广告模块操作按钮
        textAction = MCULModuleLayoutCreater.getSameText(mainActivity, "点击展示");

        linearLayout.addView(textModuleName);
        linearLayout.addView(MCULModuleLayoutCreater.getBlankView(mainActivity));// 空白
        linearLayout.addView(spinner);
        linearLayout.addView(MCULModuleLayoutCreater.getBlankView(mainActivity));
        linearLayout.addView(textAction);
        toutiaoNativeAdvLayout.addView(textCallback);
        toutiaoNativeAdvLayout.addView(linearLayout);
        // 点击事件
        onClick();
    }

    /**
     * 监听广告展示回调
     */
    private void addBackListener() {
        // Result listener: event.data must be a String or the cast fails, and the text is set
        // inside runOnUiThread because Android views may only be changed on the UI thread,
        // whichever thread dispatched the event.
        ULEventDispatcher.getInstance().addEventListener("eventShowToutiaoNativeAdvCallBack", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(final ULEvent event) {
                event.stopImmediatePropagation();
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        textCallback.setText((String) event.data);
                    }
                });
            }
        });
    }

    @Override
    public void removeView() {
        ULLog.i(TAG, "removeView:");
        // Undoes the registration made in initView; the null checks let this run even before
        // initView has built the layouts.
        removeEventListener();
        if (null != linearLayout) {
            linearLayout.removeAllViews();
            linearLayout.removeAllViewsInLayout();
        }
        if (null != toutiaoNativeAdvLayout) {
            toutiaoNativeAdvLayout.removeAllViews();
            toutiaoNativeAdvLayout.removeAllViewsInLayout();
        }
    }

    /**
     * 移除回调监听
     */
    private void removeEventListener() {
        // Removes the dispatcher's whole entry for this event name, not only the callback added
        // here.
        ULEventDispatcher.getInstance().eventsMap.remove("eventShowToutiaoNativeAdvCallBack");
    }

    @Override
    public void onClick() {
        textAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 初始化回调信息
                textCallback.setText("这里显示广告或者支付的回调信息");
                // The 默认 row is the placeholder and is rejected before any lookup; a null
                // selectType does not match it and goes on to getAdvId.
                if ("默认".equals(selectType)) {
                    Toast.makeText(mainActivity, "请先选择要展示的广告", Toast.LENGTH_SHORT).show();
                } else {
                    String advId = getAdvId(advTypeMap, selectType);
                    // A null or empty id stops the request with a toast instead of opening an ad.
                    if(TextUtils.isEmpty(advId)) {
                        ULLog.e(TAG, "advId为空");
                        Toast.makeText(MCULManager.sActivity, "游戏对应的广告位不存在!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // For example, choosing Banner下 passes that label and the map to getAdvId; a
                    // non-empty id is wrapped by getTestAdvData and opened.
                    openAdv(getTestAdvData(advId));
                }


            }
        });
    }

    /**
     * jsonValue must be an object with a string "advId" field, or asObject/asString throws. The "tag"
     * field is optional and defaults to "".
     */
    private void openAdv(JsonValue jsonValue) {
        JsonObject jsonObject = jsonValue.asObject();
        String advId = jsonObject.get("advId").asString();
        // Group and type come from the ad configuration for advId, so the switch below follows the
        // type registered for that id, not the JSON string in advTypeMap.
        String groupId = ULModuleBaseAdv.getBaseAdvInfoGroupIdById(advId);
        String advInfoType = ULModuleBaseAdv.getBaseAdvInfoTypeById(advId);
        String tag = ULTool.GetJsonVal(jsonObject, "tag", "");

        // The whole request goes to ULCallBackManager before any event is dispatched.
        ULCallBackManager.getInstance().callBackInit(jsonObject);

        // Sent on every openAdv call before the type switch, so splash and unmatched types are
        // reported too; the ten strings are "3", the ad type, "totalAdvRequest", the group id,
        // advId and tag, with empty strings in the remaining slots.
        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                ULTool.getStrArray(String.valueOf(3), "",
                        advInfoType,
                        "totalAdvRequest",
                        "",
                        groupId,
                        advId,
                        tag,
                        "",
                        ""));
        // Only splash, banner, interstitial and embedded are handled; any other type falls to
        // default and shows nothing.
        switch (advInfoType) {
            case "splash":
                Toast.makeText(MCULManager.sActivity, "开屏广告功能暂未开放!", Toast.LENGTH_SHORT).show();
                break;
            case "banner":
                // A false return from dispatchEventWith is reported with a toast asking to check
                // the configuration; interstitial and embedded follow the same pattern.
                if (!ULEventDispatcher.getInstance().dispatchEventWith("eventShowToutiaoNativeBannerAdv", jsonValue)) {
                    Toast.makeText(MCULManager.sActivity, "请检查cop是否配置该广告!", Toast.LENGTH_SHORT).show();
                }
                break;
            case "interstitial":
                if (!ULEventDispatcher.getInstance().dispatchEventWith("eventShowToutiaoNativeInterAdv", jsonValue)) {
                    Toast.makeText(MCULManager.sActivity, "请检查cop是否配置该广告!", Toast.LENGTH_SHORT).show();
                }
                break;
            case "embedded":
                if (!ULEventDispatcher.getInstance().dispatchEventWith("eventShowToutiaoNativeEmbeddedAdv", jsonValue)) {
                    Toast.makeText(MCULManager.sActivity, "请检查cop是否配置该广告!", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        // Index 0 is the placeholder label that onClick rejects; the two Banner rows differ only
        // in the gravity field of their JSON.
        advTypeArray = new String[]{"默认","开屏","插屏","Banner上","Banner下","嵌入式"};
        advTypeMap = new HashMap<>();
        advTypeMap.put(advTypeArray[0], "default");
        advTypeMap.put(advTypeArray[1], "{\"type\":\"splash\"}");
        advTypeMap.put(advTypeArray[2], "{\"type\":\"interstitial\"}");
        advTypeMap.put(advTypeArray[3], "{\"type\":\"banner\",\"gravity\":\"top\"}");
        advTypeMap.put(advTypeArray[4], "{\"type\":\"banner\",\"gravity\":\"bottom\"}");
        advTypeMap.put(advTypeArray[5], "{\"type\":\"embedded\"}");
    }

}
