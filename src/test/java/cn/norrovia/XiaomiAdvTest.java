package cn.norrovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norrovia.base.ULCallBackManager;
import cn.norrovia.base.ULConfig;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.module.application.ApplicationULXiaomiAdv;

import com.eclipsesource.json.JsonObject;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * ULXiaomiAdv, reached as the panel rows reach a provider: callBackInit, then its own show event.
 * It is last in the module list, so a failure it hands on (showNextAdv) fails the request.
 */
public class XiaomiAdvTest extends SdkTest {
    private final List<String> callbacks = new ArrayList<>();

    @Before
    public void listenToCallbacks() {
        ULEventDispatcher.getInstance().addEventListener("eventShowXiaomiAdvCallBack", 0, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                callbacks.add((String) event.data);
            }
        });
    }

    private static void show(String event, String advId) {
        JsonObject request = new JsonObject().add("advId", advId);
        ULCallBackManager.getInstance().callBackInit(request);
        ULEventDispatcher.getInstance().dispatchEventWith(event, request);
        idle(1);
    }

    /** Taps the "关闭" of the ad view that says "广告". */
    private void closeAd() {
        // The label's parent is the ad view. Its child at index 1 is the "关闭" text, the second
        // view makeAdView adds, so clicking it reports a dismissal.
        TextView label = find(game.getWindow().getDecorView(), "广告");
        ((ViewGroup) label.getParent()).getChildAt(1).performClick();
        idle(1);
    }

    private static boolean recorded(String part, String placementId) {
        for (String record : records()) {
            // Records end with a comma and the placement id. With an empty id the check only needs
            // the record to end in a comma.
            if (record.contains(part) && record.endsWith("," + placementId)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void interstitialShowsTheNewsFeedAdThenCoolsDown() {
        show("eventShowXiaomiInterAdv", "1004");
        assertTrue(recorded("ULXiaomiAdv,interstitial,success", "mi_feed_0001"));
        closeAd();
        assertEquals(Arrays.asList(1, 3), advCodes("1004"));

        show("eventShowXiaomiInterAdv", "1004");
        // A second show inside the cooldown adds only a failure code 0. The interval in the
        // message is 60000 ms.
        assertEquals(Arrays.asList(1, 3, 0), advCodes("1004"));
        assertEquals(Arrays.asList("不能连续请求广告，间隔为60000毫秒"), callbacks);
    }

    @Test
    public void interstitialFallsBackToTheNormalOneWithoutANewsFeedId() {
        ULConfig.getConfigJsonObject().set("s_sdk_adv_xiaomi_singleid", "");
        show("eventShowXiaomiInterAdv", "1004");
        assertEquals(Arrays.asList(1), advCodes("1004"));
        assertTrue(recorded("ULXiaomiAdv,interstitial,success", "mi_inter_0001"));
        assertEquals(Arrays.asList("信息流:placement id is empty"), callbacks);
    }

    @Test
    public void interstitialFailsBeforeTheAdSdkIsReady() {
        // When the SDK is not initialised, the request fails at once with code 0, and the record
        // ends with an empty placement id.
        ApplicationULXiaomiAdv.isAdvSdkInitSuccess = false;
        show("eventShowXiaomiInterAdv", "1004");
        assertEquals(Arrays.asList(0), advCodes("1004"));
        assertEquals(Arrays.asList("adv init failed"), callbacks);
        assertTrue(recorded("ULXiaomiAdv,interstitial,failed,adv init failed", ""));
    }

    @Test
    public void rewardVideoPlayedToItsEndIsShownThenClosed() {
        show("eventShowXiaomiVideoAdv", "1005");
        idle(5);
        assertEquals(Arrays.asList(1, 3), advCodes("1005"));
        assertTrue(recorded("ULXiaomiAdv,video,success", "mi_video_0001"));
    }

    @Test
    public void rewardVideoClosedEarlyFails() {
        show("eventShowXiaomiVideoAdv", "1005");
        // The video has not finished yet, so closing it reports a dismissal without completion;
        // that becomes code 0 and "adv not play completed".
        idle(2);
        closeAd();
        assertEquals(Arrays.asList(1, 0), advCodes("1005"));
        assertTrue(recorded("ULXiaomiAdv,video,failed,adv not play completed", "mi_video_0001"));
        assertEquals(Arrays.asList("adv not play completed"), callbacks);
    }
}
