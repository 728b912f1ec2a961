/*
 * Builds a test panel for Xiaomi payment: a text box for a billing point id, a pay button and a
 * text line that shows the payment result. initView registers the result listener, lays out the
 * views and wires the button through onClick, while a TextWatcher keeps editPayInfo in step with
 * the box. A click checks the entered id against the pay info in the SDK config before dispatching
 * the pay event. removeView drops the listener and clears both layouts.
 */
package cn.norrovia.module.modulecheck;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norrovia.base.ULConfig;
import cn.norrovia.base.ULLog;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

public class MCULXiaomi extends MCULBase {

    private static final String TAG = "MCULXiaomi";
    private final String textPay = "小米支付:";
    private LinearLayout xiaomiPayLayout;
    private LinearLayout linearLayout;
    private Activity mainActivity;
    private TextView textAction;
    private TextView textCallback;
    private TextView textModuleName;
    /**
     * Current text of the billing point box; null until the first edit, then mirrors the box.
     */
    private String editPayInfo;

    @Override
    public View getGroupLayout() {
        return xiaomiPayLayout;
    }

    @Override
    public void updateUi() {

    }

    @Override
    public void initView() {
        // The activity is read from MCULManager.sActivity only when none is held yet.
        if (null == mainActivity) {
            mainActivity = MCULManager.sActivity;
        }
        // 增加回调监听
        addBackListener();
        // 小米支付整体布局
        xiaomiPayLayout = MCULModuleLayoutCreater.getModuleCommonLayout(mainActivity);
        // 回调文本
        textCallback = MCULModuleLayoutCreater.getModuleCommonText(mainActivity);
        // 回调文本增加拦截器
        MCULModuleLayoutCreater.setInterceptListener(textCallback);
        // 输入框与广告模块名称横向
        linearLayout = MCULModuleLayoutCreater.getSameLayout(mainActivity);
        // 广告模块名称
        textModuleName = MCULModuleLayoutCreater.getSameText(mainActivity, textPay);
        // 计费点输入框
        EditText editText = MCULModuleLayoutCreater.getSameEdit(mainActivity, "请输入计费点");
        // beforeTextChanged blanks the field and onTextChanged then stores the whole current text
        // s, not just the changed part: typing b after a leaves editPayInfo as ab.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                editPayInfo = "";
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editPayInfo = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 广告模块操作按钮
        textAction = MCULModuleLayoutCreater.getSameText(mainActivity, "点击支付");
        // 输入框与广告模块名称横向布局组装
        linearLayout.addView(textModuleName);
        linearLayout.addView(MCULModuleLayoutCreater.getBlankView(mainActivity));// 空白
        linearLayout.addView(editText);
        linearLayout.addView(MCULModuleLayoutCreater.getBlankView(mainActivity));// 空白
        linearLayout.addView(textAction);
        // 广告回调信息&广告输入框
        xiaomiPayLayout.addView(textCallback);
        xiaomiPayLayout.addView(linearLayout);
        // 点击事件
        onClick();
    }

    /**
     * 设置回调返回
     */
    private void addBackListener() {
        // Result listener: event.data must be a String, and the text is set inside runOnUiThread
        // because Android views may only be changed on the UI thread.
        ULEventDispatcher.getInstance().addEventListener("eventOpenXiaomiPayCallBack", -1, new ULEvent.EventCallBack() {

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

    /**
     * 移除当前view
     */
    @Override
    public void removeView() {
        ULLog.i(TAG, "removeView:");
        // Undoes the registration made in initView; the null checks let this run before the
        // layouts exist.
        removeEventListener();
        if (null != linearLayout) {
            linearLayout.removeAllViews();
            linearLayout.removeAllViewsInLayout();
        }
        if (null != xiaomiPayLayout) {
            xiaomiPayLayout.removeAllViews();
            xiaomiPayLayout.removeAllViewsInLayout();
        }
    }

    /**
     * 移除回调监听
     */
    private void removeEventListener() {
        // Drops the dispatcher's whole entry for this event name, not only the callback added
        // here.
        ULEventDispatcher.getInstance().eventsMap.remove("eventOpenXiaomiPayCallBack");
    }

    @Override
    public void onClick() {
        textAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重置回调信息
                textCallback.setText("这里显示广告或者支付的回调信息");

                // Covers both a box never edited (null) and one that was cleared (empty).
                if (null == editPayInfo || editPayInfo.equals("")) {
                    Toast.makeText(mainActivity, "请先输入计费点id", Toast.LENGTH_SHORT).show();
                } else {
                    // Pay info is the s_sdk_pay_xiaomi_pay_info object from the config, or null
                    // when that key is absent; checkId decides whether the entered id belongs to
                    // it.
                    JsonObject payInfo = ULTool.GetJsonValObject(ULConfig.getConfigJsonObject(), "s_sdk_pay_xiaomi_pay_info", null);
                    if (checkId(editPayInfo, payInfo)) {
                        // Only an id accepted by checkId reaches the pay event, and getTestPayData
                        // builds the request from that id.
                        ULEventDispatcher.getInstance().dispatchEventWith("eventOpenXiaomiPay", getTestPayData(editPayInfo));
                    } else {
                        Toast.makeText(mainActivity, "该计费点不存在", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
    }

}
