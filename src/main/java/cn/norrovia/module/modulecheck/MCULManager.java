/*
 * Builds a full-screen scroll panel over the activity when the config key s_sdk_module_check is
 * "1". The panel has a title row with a close cell, then one row for each module name from
 * ULApplication whose check class exists and extends MCULBase. The panel and the created rows are
 * static state shared by init and close. init closes any existing panel first, and close asks each
 * row to remove its views before detaching the panel from its parent.
 */
package cn.norrovia.module.modulecheck;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.norrovia.base.ULApplication;
import cn.norrovia.base.ULLog;
import cn.norrovia.utils.ULTool;

import java.util.ArrayList;
import java.util.List;

/**
 * The module-check panel: when "s_sdk_module_check" is "1" it shows, over the game, one test row
 * for each configured module that has a "MC" + name class (MCULXiaomi for ULXiaomi).
 */
public class MCULManager {

    private static final String TAG = "MCULManager";
    private static final String ROW_PREFIX = "cn.norrovia.module.modulecheck.MC";

    /**
     * Stored before the config check, so it is set on every init call, even when the panel is not
     * shown.
     */
    public static Activity sActivity;
    private static final List<MCULBase> sRows = new ArrayList<>();
    private static ScrollView sPanel;

    public static void init(Activity activity) {
        sActivity = activity;
        if (!"1".equals(ULTool.getCopOrConfigString("s_sdk_module_check", "0"))) {
            ULLog.i(TAG, "module check is off");
            return;
        }
        if (activity == null) {
            ULLog.e(TAG, "init: activity is null");
            return;
        }
        // A second init would otherwise stack a second panel and keep the old rows in sRows.
        if (sPanel != null) {
            close();
        }
        ULLog.i(TAG, "init: showing module check panel");

        ScrollView scrollView = new ScrollView(activity);
        scrollView.setBackgroundColor(Color.parseColor("#F2F2F2"));
        // Taps on the panel must not reach the game below.
        scrollView.setClickable(true);

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = MCULModuleLayoutCreater.dp(activity, 8);
        content.setPadding(pad, pad, pad, pad);
        content.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        scrollView.addView(content);

        LinearLayout titleRow = MCULModuleLayoutCreater.getSameLayout(activity);
        TextView title = new TextView(activity);
        title.setLayoutParams(new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT, 3));
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setTextSize(16);
        title.setTextColor(Color.parseColor("#222222"));
        title.setText("模块检测");
        TextView closeText = MCULModuleLayoutCreater.getSameText(activity, "关闭");
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        titleRow.addView(title);
        titleRow.addView(closeText);
        content.addView(titleRow);

        // A module named ULXiaomi is looked up as cn.norrovia.module.modulecheck.MCULXiaomi; a
        // name without such a class, or whose class is not an MCULBase, gets no row.
        for (String name : ULApplication.getModuleNames()) {
            Class<?> rowClass;
            try {
                rowClass = Class.forName(ROW_PREFIX + name);
            } catch (ClassNotFoundException e) {
                ULLog.i(TAG, "no check row for " + name);
                continue;
            }
            if (!MCULBase.class.isAssignableFrom(rowClass)) {
                continue;
            }
            try {
                // newInstance needs a public no-argument constructor; a failure in it, in initView
                // or in getGroupLayout drops only that row, and the row is not added to sRows.
                MCULBase row = (MCULBase) rowClass.newInstance();
                row.initView();
                View group = row.getGroupLayout();
                if (group != null) {
                    content.addView(group);
                }
                sRows.add(row);
                ULLog.i(TAG, "added check row for " + name);
            } catch (Exception e) {
                ULLog.e(TAG, "failed to create check row for " + name + ": " + e);
            }
        }

        // The panel is remembered before it is added so close can find it; addContentView lays it
        // over the existing content at full size.
        sPanel = scrollView;
        activity.addContentView(scrollView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static void close() {
        ULLog.i(TAG, "close");
        for (MCULBase row : sRows) {
            try {
                row.removeView();
            } catch (Exception e) {
                ULLog.e(TAG, "removeView failed: " + e);
            }
        }
        // Row exceptions are logged and skipped so one bad row cannot keep the panel on screen;
        // the list is cleared so a later init starts empty.
        sRows.clear();
        if (sPanel != null) {
            ViewGroup parent = (ViewGroup) sPanel.getParent();
            if (parent != null) {
                parent.removeView(sPanel);
            }
            sPanel = null;
        }
    }
}
