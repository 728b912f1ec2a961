/*
 * Checks what start-up leaves: the Xiaomi hook's log and init flag, Umeng's init status, and the
 * channel info with isThirdExit and point 1's Xiaomi pay code. It also checks that statistics
 * arrays reach the ULAccountTask log as comma-joined lines, both through the dispatcher event and
 * through postData directly.
 */
package cn.norrovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.module.application.ApplicationULXiaomiAdv;
import cn.norrovia.module.sdk.ULAccountTask;

import com.eclipsesource.json.JsonObject;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class StartUpTest extends SdkTest {

    @Test
    public void startRunsTheHooksAndSendsTheChannelInfo() {
        assertFalse(ShadowLog.getLogsForTag("ApplicationULXiaomi").isEmpty());
        assertTrue(ApplicationULXiaomiAdv.isAdvSdkInitSuccess);
        assertTrue(UMConfigure.getInitStatus());
        JsonObject channelInfo = sent("/c/channelInfo").get(0);
        assertTrue(channelInfo.getBoolean("isThirdExit", false));
        JsonObject payPoint = channelInfo.get("payInfo").asObject().get("1").asObject();
        assertEquals("mi_coin_60", payPoint.getString("payCode", ""));
    }

    @Test
    public void statisticsRecordsReachULAccountTask() {
        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                new String[]{"3", "ULToutiaoAdv", "banner", "success"});
        // An empty element stays as an empty field, which gives the ",," in the expected line.
        ULAccountTask.postData(new String[]{"2", "ULXiaomi", "", "6.0", "failed"});
        assertTrue(records().contains("3,ULToutiaoAdv,banner,success"));
        assertTrue(records().contains("2,ULXiaomi,,6.0,failed"));
    }
}
