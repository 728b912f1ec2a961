/*
 * Static factories for the views of the module-check panel: the grouping layout of a module row,
 * its callback text, fixed-height horizontal rows, weighted text cells, spacers and inputs. Sizes
 * are given in dp and turned into pixels by dp. The weights let cells and inputs share a row's
 * width.
 */
package cn.norrovia.module.modulecheck;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds the plain views shared by the rows of the module-check panel.
 */
public class MCULModuleLayoutCreater {

    /**
     * Placeholder text that getModuleCommonText puts in each new callback text.
     */
    public static final String CALLBACK_TEXT = "这里显示广告或者支付的回调信息";
    private static final int TEXT_COLOR = Color.parseColor("#222222");
    private static final int CELL_COLOR = Color.parseColor("#D6E4F0");
    private static final int CALLBACK_COLOR = Color.parseColor("#FFFFFF");

    /**
     * Rounds to the nearest pixel: 8 dp at density 2.75 is 22.0 + 0.5, giving 22; 48 dp at density
     * 1.5 gives 72.
     */
    static int dp(Activity activity, float value) {
        float density = activity.getResources().getDisplayMetrics().density;
        return (int) (value * density + 0.5f);
    }

    /**
     * The vertical group holding one module row (callback text and action row).
     */
    public static LinearLayout getModuleCommonLayout(Activity activity) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The top margin separates consecutive module groups inside the panel's vertical content.
        params.topMargin = dp(activity, 8);
        layout.setLayoutParams(params);
        return layout;
    }

    /**
     * The text that shows the ad or pay callback of a row.
     */
    public static TextView getModuleCommonText(Activity activity) {
        TextView text = new TextView(activity);
        text.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int pad = dp(activity, 6);
        text.setPadding(pad, pad, pad, pad);
        text.setTextSize(12);
        text.setTextColor(TEXT_COLOR);
        text.setBackgroundColor(CALLBACK_COLOR);
        text.setText(CALLBACK_TEXT);
        return text;
    }

    /**
     * Makes the view take every touch so taps don't reach the game below.
     */
    public static void setInterceptListener(TextView textView) {
        textView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so the view's own click handling never runs
                // either.
                return true;
            }
        });
    }

    /**
     * A horizontal row of fixed height.
     */
    public static LinearLayout getSameLayout(Activity activity) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(activity, 48));
        params.topMargin = dp(activity, 4);
        layout.setLayoutParams(params);
        return layout;
    }

    /**
     * A weight-1 text cell, centred, looking like a button.
     */
    public static TextView getSameText(Activity activity, String value) {
        TextView text = new TextView(activity);
        text.setLayoutParams(new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT, 1));
        text.setGravity(Gravity.CENTER);
        text.setTextSize(12);
        text.setTextColor(TEXT_COLOR);
        text.setBackgroundColor(CELL_COLOR);
        // Clickable, so the cell takes a tap even before a click listener is set.
        text.setClickable(true);
        text.setText(value);
        return text;
    }

    /**
     * A small spacer between the cells of a row.
     */
    public static View getBlankView(Activity activity) {
        View view = new View(activity);
        // A fixed 4 dp width with no weight, so it keeps its size while the weighted cells share
        // the rest.
        view.setLayoutParams(new LinearLayout.LayoutParams(dp(activity, 4),
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * A weight-2 single-line input.
     */
    public static EditText getSameEdit(Activity activity, String hint) {
        EditText edit = new EditText(activity);
        edit.setLayoutParams(new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT, 2));
        // A single line keeps the input inside the fixed 48 dp row height.
        edit.setSingleLine(true);
        edit.setGravity(Gravity.CENTER_VERTICAL);
        edit.setTextSize(12);
        edit.setTextColor(TEXT_COLOR);
        edit.setHintTextColor(Color.parseColor("#888888"));
        edit.setBackgroundColor(CALLBACK_COLOR);
        int pad = dp(activity, 4);
        edit.setPadding(pad, 0, pad, 0);
        edit.setHint(hint);
        return edit;
    }
}
