/*
 * Drives the module-check panel over the game. Each test finds a row by its label, picks a spinner
 * item or types a pay id, and clicks the row's action cell. It then checks the game's messages,
 * the statistics records, the callback text and the latest toast. The helpers rely on the row's
 * fixed child order.
 */
package cn.norrovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.norrovia.base.ULConfig;
import cn.norrovia.module.modulecheck.MCULManager;

import com.eclipsesource.json.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The module-check panel shown over the game at start (s_sdk_module_check is "1"). */
public class ModuleCheckTest extends SdkTest {
    /**
     * The three row labels; find matches them with contentEquals, so each must equal the panel's
     * text exactly.
     */
    private static final String TOUTIAO = "穿山甲(头条)广告:";
    private static final String NATIVE = "穿山甲(头条)原生广告:";
    private static final String XIAOMI = "小米支付:";

    /** The action row whose first cell is the label: label, gap, spinner or input, gap, action. */
    private static ViewGroup row(String label) {
        // Only shown views are searched, so a row that is hidden or not yet laid out gives null,
        // and the calling helper then fails on it.
        TextView found = find(MCULManager.sActivity.findViewById(android.R.id.content), label);
        return found == null ? null : (ViewGroup) found.getParent();
    }

    @Before
    public void useRealSpinnerSelection() {
        // Robolectric's own spinner selection calls onItemSelected at once with no view; the real
        // one selects on the next layout, as on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void clearSpinnerSelection() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * With real spinner selection, setSelection takes effect on the next layout, so a second of
     * idling is needed before the tap.
     */
    private static void choose(String label, int position) {
        ((Spinner) row(label).getChildAt(2)).setSelection(position);
        idle(1);
    }

    private static void enter(String payId) {
        ((EditText) row(XIAOMI).getChildAt(2)).setText(payId);
    }

    /**
     * Two seconds of idling let the request and its result messages run on the main looper before
     * anything is asserted.
     */
    private static void tapAction(String label) {
        row(label).getChildAt(4).performClick();
        idle(2);
    }

    /** The row's callback text, above its action row. */
    private static String callback(String label) {
        return ((TextView) ((ViewGroup) row(label).getParent()).getChildAt(0)).getText().toString();
    }

    private static void assertToast(String text) {
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theThreeRowsShowOverTheGameAtStart() {
        assertSame(game, MCULManager.sActivity);
        assertNotNull(row(TOUTIAO));
        assertNotNull(row(NATIVE));
        assertNotNull(row(XIAOMI));
    }

    @Test
    public void toutiaoRowShowsBannerInterstitialAndVideo() {
        // Position 4 is the banner at 1002. The first tap shows it with code 1, and the second is
        // refused with code 0 and the refusal text.
        choose(TOUTIAO, 4);
        tapAction(TOUTIAO);
        assertEquals(Arrays.asList(1), advCodes("1002"));
        tapAction(TOUTIAO);
        assertEquals(Arrays.asList(1, 0), advCodes("1002"));
        assertEquals("当前已有banner展示,请关闭后重新请求", callback(TOUTIAO));

        // Positions 2 and 3 map to the interstitial at 1004 and the video at 1005.
        choose(TOUTIAO, 2);
        tapAction(TOUTIAO);
        assertEquals(Arrays.asList(1), advCodes("1004"));
        choose(TOUTIAO, 3);
        tapAction(TOUTIAO);
        assertEquals(Arrays.asList(1), advCodes("1005"));
        for (String type : new String[]{"banner", "interstitial", "video"}) {
            assertTrue(type, String.join("\n", records()).contains("ULToutiaoAdv," + type + ",branchAdvRequest"));
        }
    }

    @Test
    public void nativeRowShowsANativeBanner() {
        choose(NATIVE, 3);
        tapAction(NATIVE);
        JsonObject result = sent("/c/nativeAdvResult").get(0);
        assertEquals(1, result.getInt("code", -1));
        assertEquals("1002", result.get("advData").asObject().getString("advId", ""));
        assertEquals(result.get("nativeData").toString(), callback(NATIVE));
    }

    @Test
    public void xiaomiRowStartsAPayment() {
        enter("1");
        tapAction(XIAOMI);
        JsonObject result = sent("/c/payResult").get(0);
        assertEquals(0, result.getInt("code", -1));
        assertEquals("1", result.get("payData").asObject().getString("payId", ""));
        assertEquals("no reason", callback(XIAOMI));
    }

    @Test
    public void wrongChoicesToastWithoutShowingOrPaying() {
        // With no choice made, the action only toasts. Removing 1005 from the base ad table then
        // makes the video choice toast the missing-position text.
        tapAction(TOUTIAO);
        assertToast("请先选择要展示的广告");
        ULConfig.getConfigJsonObject().get("s_sdk_common_base_adv_info").asObject().remove("1005");
        choose(TOUTIAO, 3);
        tapAction(TOUTIAO);
        assertToast("游戏对应的广告位不存在!");

        tapAction(XIAOMI);
        assertToast("请先输入计费点id");
        enter("9");
        tapAction(XIAOMI);
        assertToast("该计费点不存在");
        // No wrong choice may reach the game: there is no open result for 1005 and no pay result.
        assertTrue(advCodes("1005").isEmpty());
        assertTrue(sent("/c/payResult").isEmpty());
    }
}
