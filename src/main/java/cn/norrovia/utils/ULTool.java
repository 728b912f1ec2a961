/*
 * Static helpers shared by the modules: typed reads from minimal-json objects with defaults, reads
 * from the config object of ULConfig, a merge of two JSON objects, order numbers, toasts posted to
 * the main thread, weighted random picks from delimited text, and screen metrics. The JSON readers
 * all accept a null object and fall back to the default. The config readers pass
 * ULConfig.getConfigJsonObject() to them. One Random instance is shared by order numbers and
 * picks.
 */
package cn.norrovia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.norrovia.base.ULConfig;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.Random;

public class ULTool {
    private static final Random random = new Random();

    /**
     * A string value as its text, any other value as its JSON text; a null object or a missing key
     * gives the default.
     */
    public static String GetJsonVal(JsonObject json, String key, String defaultValue) {
        JsonValue value = json == null ? null : json.get(key);
        // A JSON null gives the default; the number 5 gives "5" and an object gives its JSON text.
        if (value == null || value.isNull()) {
            return defaultValue;
        }
        return value.isString() ? value.asString() : value.toString();
    }

    public static int GetJsonValInt(JsonObject json, String key, int defaultValue) {
        JsonValue value = json == null ? null : json.get(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            // Numbers go through asInt and strings through trimmed parsing, so " 12 " gives 12; a
            // non-numeric string, a null or any other type throws and yields the default.
            return value.isNumber() ? value.asInt() : Integer.parseInt(value.asString().trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static boolean GetJsonValBoolean(JsonObject json, String key, boolean defaultValue) {
        JsonValue value = json == null ? null : json.get(key);
        if (value == null) {
            return defaultValue;
        }
        if (value.isBoolean()) {
            return value.asBoolean();
        }
        // Strings are read with Boolean.parseBoolean, so only "true" in any letter case gives
        // true; other types give the default.
        return value.isString() ? Boolean.parseBoolean(value.asString()) : defaultValue;
    }

    public static JsonObject GetJsonValObject(JsonObject json, String key, JsonObject defaultValue) {
        JsonValue value = json == null ? null : json.get(key);
        return value != null && value.isObject() ? value.asObject() : defaultValue;
    }

    public static String getCopOrConfigString(String key, String defaultValue) {
        return GetJsonVal(ULConfig.getConfigJsonObject(), key, defaultValue);
    }

    public static JsonObject getCopOrConfigObject(String key, JsonObject defaultValue) {
        return GetJsonValObject(ULConfig.getConfigJsonObject(), key, defaultValue);
    }

    public static String[] getStrArray(String... strings) {
        return strings;
    }

    /**
     * A copy of the first object with the members of the second added; an existing name takes the
     * second's value only when isCover is true.
     */
    public static JsonObject mergeJson(JsonObject first, JsonObject second, boolean isCover) {
        // Copying through the JSON text leaves first unchanged; a null first throws here, while a
        // null second gives a plain copy.
        JsonObject merged = JsonObject.readFrom(first.toString());
        if (second != null) {
            for (JsonObject.Member member : second) {
                // With isCover false, {a:1} merged with {a:2,b:3} gives {a:1,b:3}; with isCover
                // true it gives {a:2,b:3}.
                if (isCover || merged.get(member.getName()) == null) {
                    merged.set(member.getName(), member.getValue());
                }
            }
        }
        return merged;
    }

    public static String createOrderNo(Context context) {
        // Milliseconds since the epoch followed by six random digits, zero-padded, so 1234 becomes
        // 001234.
        return System.currentTimeMillis() + String.format("%06d", random.nextInt(1000000));
    }

    public static void showToast(final Context context, final String msg) {
        // Posting to the main looper lets callers on any thread show the toast.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static String getRandomParamBySplit(String values, String regex) {
        return getProbabilityParamBySplit(values, "", regex);
    }

    /**
     * One of the split values, chosen with the split integer weights of the same position; with no
     * weights, or not one weight for each value, each value has the same chance.
     */
    public static String getProbabilityParamBySplit(String values, String probabilities, String regex) {
        String[] params = values.split(regex);
        // An empty probabilities string means no weights, because splitting it would give one
        // empty weight.
        String[] weightTexts = probabilities.isEmpty() ? new String[0] : probabilities.split(regex);
        int[] weights = new int[params.length];
        int total = 0;
        for (int i = 0; i < params.length; i++) {
            weights[i] = 1;
            // Weights apply only when there is one for each value; negative and unparsable weights
            // become 0.
            if (weightTexts.length == params.length) {
                try {
                    weights[i] = Math.max(0, Integer.parseInt(weightTexts[i].trim()));
                } catch (NumberFormatException e) {
                    weights[i] = 0;
                }
            }
            total += weights[i];
        }
        // When all weights are zero, every value has the same chance.
        if (total == 0) {
            return params[random.nextInt(params.length)];
        }
        // Values a,b,c with weights 1,2,1 give a total of 4. Each weight is subtracted until the
        // pick goes below zero, so pick 0 returns a, picks 1 and 2 return b, and pick 3 returns c.
        int pick = random.nextInt(total);
        for (int i = 0; i < params.length; i++) {
            pick -= weights[i];
            if (pick < 0) {
                return params[i];
            }
        }
        return params[params.length - 1];
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isLandscape(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
