/*
 * Reads ul_config.json from the assets into one shared JSON object that the rest of the SDK
 * queries.
 */
package cn.norrovia.base;

import android.content.Context;

import com.eclipsesource.json.JsonObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * The SDK's configuration: one JSON file in the app's assets, loaded once at start.
 */
public class ULConfig {
    private static final String TAG = "ULConfig";
    public static final String CONFIG_FILE = "ul_config.json";
    private static JsonObject configJsonObject = new JsonObject();

    public static void loadConfig(Context context) {
        try (InputStream in = context.getAssets().open(CONFIG_FILE);
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            configJsonObject = JsonObject.readFrom(scanner.hasNext() ? scanner.next() : "{}");
        } catch (Exception e) {
            ULLog.e(TAG, "loadConfig: " + CONFIG_FILE + " not read: " + e);
        }
    }

    public static JsonObject getConfigJsonObject() {
        return configJsonObject;
    }
}
