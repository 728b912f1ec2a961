/*
 * Exercises the native ad module: embedded ads at 1006 are shown, clicked and closed, and native
 * banner, interstitial and splash take over when the Toutiao ids are blanked. The splash's
 * countdown, skip and 3-second timeout are checked through game messages and ULAccountTask
 * records. One test uses a shadow whose ads have no large images.
 */
package cn.norrovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.ULCallBackManager;
import cn.norrovia.base.ULConfig;
import cn.norrovia.base.ULModuleBaseAdv;
import cn.norrovia.base.ULSplashActivity;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.module.sdk.ULToutiaoNativeAdv;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.mysad.sdk.lady.MYladyTTImage;
import com.mysad.sdk.lady.MYladyTTNativeAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NativeAdvTest extends SdkTest {

    /** Native ads with an icon and no large image. */
    @Implements(MYladyTTNativeAd.class)
    public static class ShadowIconOnlyAd {
        @Implementation
        protected List<MYladyTTImage> getImageList() {
            return new ArrayList<>();
        }
    }

    /**
     * Checks the success code and four ad fields. The title and description embed the placement
     * id, so the caller passes the id it expects to have served the ad.
     */
    private static void assertAd(JsonObject result, String placementId) {
        assertEquals(1, result.getInt("code", -1));
        JsonObject ad = result.get("nativeData").asObject();
        assertEquals("file:///android_asset/ul_native_ad.png", ad.getString("url", ""));
        assertEquals("广告 " + placementId, ad.getString("title", ""));
        assertEquals("这是广告位 " + placementId + " 的一条广告", ad.getString("desc", ""));
        assertEquals("查看", ad.getString("targetTitle", ""));
    }

    @Test
    public void embeddedAdIsShownClickedAndClosed() {
        // A click before any show answers 0. After the open, the same click answers 1 and adds
        // open result 2, and closing adds 3.
        send("/c/clickNativeAdv", "{\"advId\":\"1006\"}");
        idle(1);
        assertEquals(0, sent("/c/clickNativeAdvResult").get(0).getInt("code", -1));

        send("/c/openAdv", "{\"advId\":\"1006\",\"tag\":\"t\"}");
        idle(1);
        JsonObject result = sent("/c/nativeAdvResult").get(0);
        assertAd(result, "946000005");
        assertEquals("1006", result.get("advData").asObject().getString("advId", ""));
        assertEquals(Arrays.asList(1), advCodes("1006"));

        send("/c/clickNativeAdv", "{\"advId\":\"1006\"}");
        idle(1);
        assertEquals(1, sent("/c/clickNativeAdvResult").get(1).getInt("code", -1));
        assertEquals(Arrays.asList(1, 2), advCodes("1006"));

        send("/c/closeNativeAdv", "{\"advId\":\"1006\"}");
        idle(1);
        assertEquals(1, sent("/c/closeNativeAdvResult").get(0).getInt("code", -1));
        assertEquals(Arrays.asList(1, 2, 3), advCodes("1006"));
    }

    @Test
    public void nativeBannerAndInterstitialSendTheAdFields() {
        // Banner: the game's request, handed over when the Toutiao banner fails.
        ULConfig.getConfigJsonObject().set("s_sdk_adv_toutiao_bannerid", "");
        send("/c/openAdv", "{\"advId\":\"1002\"}");
        idle(1);
        JsonObject banner = sent("/c/nativeAdvResult").get(0);
        String title = banner.get("nativeData").asObject().getString("title", "");
        assertTrue(title, title.equals("广告 946000002") || title.equals("广告 946000003"));
        assertAd(banner, title.substring(3));
        assertEquals(Arrays.asList(1), advCodes("1002"));

        // Interstitial: the module's own show event, as the module-check panel sends it.
        JsonObject request = Json.parse("{\"advId\":\"1004\"}").asObject();
        // The request goes to the callback manager first, then the module's show event is
        // dispatched directly instead of a game command. Its answer is the second native result.
        ULCallBackManager.getInstance().callBackInit(request);
        ULEventDispatcher.getInstance().dispatchEventWith("eventShowToutiaoNativeInterAdv", request);
        idle(1);
        assertAd(sent("/c/nativeAdvResult").get(1), "946000004");
        assertEquals(Arrays.asList(1), advCodes("1004"));
    }

    /** The splash activity the game opened, created; the Toutiao splash fails, so native gets it. */
    private ActivityController<ULSplashActivity> splash() {
        // Blanking the Toutiao splash id leaves the splash to native. The intent is the one
        // GameActivity started during setup.
        ULConfig.getConfigJsonObject().set("s_sdk_adv_toutiao_splashid", "");
        return Robolectric.buildActivity(ULSplashActivity.class, shadowOf(game).getNextStartedActivity());
    }

    private static TextView text(Activity activity, String name) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        return activity.findViewById(id);
    }

    @Test
    public void nativeSplashCountsDownAndSkipClosesIt() {
        Activity activity = splash().setup().get();
        // idle(0) runs only tasks already due, so the countdown still shows 5s, and one more
        // second gives 4s.
        idle(0);
        TextView time = text(activity, "ul_native_time_text");
        TextView skip = text(activity, "ul_native_skip_text");
        assertTrue(time.isShown() && skip.isShown());
        assertEquals("5s", time.getText().toString());
        idle(1);
        assertEquals("4s", time.getText().toString());
        assertFalse(activity.isFinishing());

        skip.performClick();
        idle(1);
        assertTrue(activity.isFinishing());
        // Skipping must end with a close (3), and no failure (0) may appear for 1001.
        List<Integer> codes = advCodes("1001");
        assertEquals(Integer.valueOf(3), codes.get(codes.size() - 1));
        assertFalse(codes.contains(0));
    }

    @Test
    @Config(shadows = ShadowIconOnlyAd.class)
    public void anAdWithAnIconAndNoLargeImageIsShown() {
        send("/c/openAdv", "{\"advId\":\"1006\"}");
        idle(1);
        assertAd(sent("/c/nativeAdvResult").get(0), "946000005");

        Activity activity = splash().setup().get();
        idle(0);
        TextView title = text(activity, "ul_native_title");
        assertTrue(title.isShown());
        assertEquals("广告 946000001", title.getText().toString());
    }

    @Test
    public void nativeSplashClosesWhenNoAdArrivesWithin3Seconds() throws InterruptedException {
        ActivityController<ULSplashActivity> controller = splash().create();
        ULModuleBaseAdv module = null;
        for (ULModuleBaseAdv adv : NorroViaManager.getAdvModules()) {
            if (adv instanceof ULToutiaoNativeAdv) {
                module = adv;
            }
        }
        // Run the main looper only until the native request starts, so its ad is not delivered.
        for (int i = 0; i < 20 && ReflectionHelpers.getField(module, "splashRequestTimer") == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(ReflectionHelpers.getField(module, "splashRequestTimer") != null);
        // After two real seconds the timer is still set. The loop then polls every 100 ms, for up
        // to 8 s, for the record the timer's thread writes.
        Thread.sleep(2000);
        assertTrue(ReflectionHelpers.getField(module, "splashRequestTimer") != null);
        // The timeout runs on its own thread; its last step is the "failed" record.
        for (int i = 0; i < 80 && !records().toString().contains("request time is too lang"); i++) {
            Thread.sleep(100);
        }
        assertTrue(records().toString().contains("splash,failed,request time is too lang"));
        // Finishing runs on the main looper, so it must be idled. The only 1001 result is the
        // single failure code 0.
        idle(1);
        assertTrue(controller.get().isFinishing());
        assertEquals(Arrays.asList(0), advCodes("1001"));
    }
}
