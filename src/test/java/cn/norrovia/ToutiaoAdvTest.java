/*
 * Drives the Toutiao module through open and close commands and the splash activity. It checks
 * open codes per position, whether the ad's view is shown, and the records written. Config is
 * changed mid-test to switch the interstitial type, force a failure or add an unserved position.
 */
package cn.norrovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import cn.norrovia.base.ULConfig;
import cn.norrovia.base.ULSplashActivity;

import com.eclipsesource.json.Json;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

public class ToutiaoAdvTest extends SdkTest {

    @Test
    public void splashClosesTheSplashActivityWhenItsTimeIsOver() {
        // After one second the splash is still up. Six more seconds close it with a single code 3.
        ULSplashActivity splash = Robolectric.buildActivity(ULSplashActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        idle(1);
        assertFalse(splash.isFinishing());
        assertTrue(hasRecord("ULToutiaoAdv,splash,success,,g_splash,1001,splash"));
        idle(6);
        assertTrue(splash.isFinishing());
        assertEquals(Arrays.asList(3), advCodes("1001"));
    }

    @Test
    public void rewardVideoPlaysToItsEndThenClosesAndIsRecorded() {
        send("/c/openAdv", "{\"advId\":\"1005\"}");
        idle(1);
        assertEquals(Arrays.asList(1), advCodes("1005"));
        // The video plays on the looper clock; five seconds later a close (3) follows and the ad
        // view is gone.
        idle(5);
        assertEquals(Arrays.asList(1, 3), advCodes("1005"));
        assertNull(shown("广告 945000003"));
        assertTrue(hasRecord("ULToutiaoAdv,video,success,,g_video,1005,,,945000003"));
    }

    @Test
    public void bannerRefusesADuplicateHidesOnCloseAndShowsAgain() {
        send("/c/openAdv", "{\"advId\":\"1002\"}");
        idle(1);
        assertEquals(Arrays.asList(1), advCodes("1002"));
        assertNotNull(shown("广告 945000001"));

        // A second open answers 0 and leaves the banner up. After a close it opens again, and
        // closing it adds no open result.
        send("/c/openAdv", "{\"advId\":\"1002\"}");
        idle(1);
        assertEquals(Arrays.asList(1, 0), advCodes("1002"));
        assertTrue(hasRecord("ULToutiaoAdv,banner,failed,banner is currently on display"));
        assertNotNull(shown("广告 945000001"));

        send("/c/closeAdv", "{\"advId\":\"1002\"}");
        idle(1);
        assertEquals(1, sent("/c/closeAdvResult").get(0).getInt("code", -1));
        assertNull(shown("广告 945000001"));

        send("/c/openAdv", "{\"advId\":\"1002\"}");
        idle(1);
        assertNotNull(shown("广告 945000001"));
        assertEquals(Arrays.asList(1, 0, 1), advCodes("1002"));
        send("/c/closeAdv", "{\"advId\":\"1002\"}");
        idle(1);
        assertEquals(Arrays.asList(1, 0, 1), advCodes("1002"));
    }

    @Test
    public void interstitialIsExpressOrFullScreenVideoByConfig() {
        send("/c/openAdv", "{\"advId\":\"1004\"}");
        idle(1);
        assertEquals(Arrays.asList(1), advCodes("1004"));
        assertNotNull(shown("广告 945000002"));
        // tap climbs from the shown "关闭" text to the view that takes the click, closing the
        // express interstitial with code 3.
        tap("关闭");
        idle(1);
        assertEquals(Arrays.asList(1, 3), advCodes("1004"));

        // With the full-video flag set to "1", placement 945000004 serves instead of 945000002.
        ULConfig.getConfigJsonObject().set("s_sdk_adv_toutiao_open_fullvideo", "1");
        send("/c/openAdv", "{\"advId\":\"1004\"}");
        idle(1);
        assertEquals(Arrays.asList(1, 3, 1), advCodes("1004"));
        assertNotNull(shown("广告 945000004"));
        assertTrue(hasRecord("ULToutiaoAdv,interstitial,success,,g_inter,1004,,,945000004"));
    }

    @Test
    public void failedVideoGoesToXiaomiUnlessDispatchIsStopped() {
        // With an empty video id, Toutiao fails and the request passes to Xiaomi, answering 1.
        // With isStopDispatch set to true, it answers 0 without passing on.
        ULConfig.getConfigJsonObject().set("s_sdk_adv_toutiao_videoid", "");
        send("/c/openAdv", "{\"advId\":\"1005\"}");
        idle(1);
        assertEquals(Arrays.asList(1), advCodes("1005"));
        assertEquals(1, countRecords("ULXiaomiAdv,video,branchAdvRequest"));

        send("/c/openAdv", "{\"advId\":\"1005\",\"isStopDispatch\":true}");
        idle(1);
        assertEquals(Arrays.asList(1, 0), advCodes("1005"));
        assertEquals(2, countRecords("ULToutiaoAdv,video,failed"));
        assertEquals(1, countRecords("ULXiaomiAdv,video,branchAdvRequest"));
    }

    @Test
    public void positionWithNoProviderOrUnknownIdFails() {
        // 1099 has a type that no module serves and 9999 is not in the table; each must answer
        // exactly one 0.
        ULConfig.getConfigJsonObject().get("s_sdk_common_base_adv_info").asObject()
                .set("1099", Json.parse("{\"type\":\"gift\",\"groupId\":\"g_gift\"}"));
        send("/c/openAdv", "{\"advId\":\"1099\"}");
        send("/c/openAdv", "{\"advId\":\"9999\"}");
        idle(1);
        assertEquals(Arrays.asList(0), advCodes("1099"));
        assertEquals(Arrays.asList(0), advCodes("9999"));
    }

    private static boolean hasRecord(String part) {
        return countRecords(part) > 0;
    }

    /**
     * Counts records containing part as a substring, so a shorter part matches more records.
     */
    private static int countRecords(String part) {
        int n = 0;
        for (String record : records()) {
            n += record.contains(part) ? 1 : 0;
        }
        return n;
    }
}
