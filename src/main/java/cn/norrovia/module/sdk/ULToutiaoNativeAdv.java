/*
 * Serves native ads from one ad SDK in two ways: as a splash page drawn from an inflated layout,
 * and as banner, interstitial and embedded ads whose text and image URL go back to the caller as
 * JSON through the base class's result methods. Requests arrive through dispatcher events
 * registered in initModuleAdv or through the show methods. They are moved to the main thread and
 * served by a ULNativeAdvItemCacher, whose provider builds one ULToutiaoNativeAdvItem per request.
 * A splash request races a 3 s timer against the cacher's callbacks, and stopTimer lets only the
 * first of them act. Requests, successes, failures and clicks are reported as ten-field string
 * arrays whose first fields are 3, the tag and the ad type.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norrovia.base.ULCallBackManager;
import cn.norrovia.base.ULConfig;
import cn.norrovia.base.ULLog;
import cn.norrovia.base.ULModuleBaseAdv;
import cn.norrovia.base.ULNativeAdvItemCacher;
import cn.norrovia.base.ULNativeAdvResponseDataItem;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.ULSplashActivity;
import cn.norrovia.base.myinterface.ULILifeCycle;
import cn.norrovia.base.myinterface.ULINativeAdvItem;
import cn.norrovia.base.myinterface.ULINativeAdvItemCallback;
import cn.norrovia.base.myinterface.ULINativeAdvItemProvider;
import cn.norrovia.base.myinterface.ULISplashLifeCycle;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.CPResourceUtil;
import cn.norrovia.utils.ULTool;
import cn.norrovia.utils.timer.schedule.Job;
import cn.norrovia.utils.timer.schedule.ScheduledManager;
import cn.norrovia.utils.timer.trigger.SimpleTrigger;
import cn.norrovia.utils.timer.trigger.Trigger;

import com.bumptech.glide.Glide;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.mysad.sdk.lady.MYladyTTAdManager;
import com.mysad.sdk.lady.MYladyTTAdSdk;
import com.mysad.sdk.lady.MYladyTTImage;
import com.mysad.sdk.lady.MYladyTTNativeAd;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ULToutiaoNativeAdv extends ULModuleBaseAdv implements ULILifeCycle, ULISplashLifeCycle {
    private static final String TAG = "ULToutiaoNativeAdv";
    private static final String DEFAULT_TITLE = "广而告之";
    private static final String DEFAULT_DESC = "哇!这个真的很不错!";

    /**
     * Seconds left on the splash countdown. onSplashAdvShow resets it to 5, and countDown lowers
     * it by one per tick on the main thread.
     */
    private int countdownSeconds = 5;
    /**
     * The countdown label of the current splash layout, looked up after inflation. countDown
     * writes to it, so it must be set before the first tick fires.
     */
    private TextView textView;
    /**
     * Built in initModuleAdv. Every show, click and close path uses it, so initModuleAdv must run
     * first. Its nativeItemParamsMap supplies the extra report field for an item.
     */
    private ULNativeAdvItemCacher nativeAdvItemCacher;
    private MYladyTTAdManager ttAdManager;
    private HashMap<String, ViewGroup> nativeExposuredParentView = new HashMap<>();
    /**
     * Set for each splash request from the request JSON and read later by the cacher's failure
     * callback. A second splash request made before the first ends overwrites it.
     */
    private boolean isStopDispatch;

    /**
     * Non-null only while a splash request is waiting. stopTimer nulls both timer fields, and that
     * null marks the request as handled.
     */
    private Timer splashRequestTimer;
    private TimerTask timerTask;
    private FrameLayout rootView;

    /**
     * Registers the event listeners first, then reads the native parameter list, the probability
     * list and the common base ad info from configuration and hands them to the cacher. The SDK ad
     * manager is fetched once and kept, so the provider gives every new item the same manager
     * along with the activity, position id and callback.
     */
    @Override
    public void initModuleAdv() {
        ULLog.i(TAG, "initModuleAdv: Native");
        addListener();

        // When a key is absent, both lists default to null, and the cacher receives them as they
        // are.
        JsonObject adInforJson = ULTool.getCopOrConfigObject("o_sdk_adv_toutiao_native_parameter_list", null);
        JsonObject adInforProbabilityJson = ULTool.getCopOrConfigObject("o_sdk_adv_toutiao_native_parameter_probability_list", null);
        JsonObject baseAdvInfo = ULTool.GetJsonValObject(ULConfig.getConfigJsonObject(), "s_sdk_common_base_adv_info", null);

        if (ttAdManager == null)
            ttAdManager = MYladyTTAdSdk.getAdManager();

        ULINativeAdvItemProvider provider = new ULINativeAdvItemProvider() {
            @Override
            public ULINativeAdvItem getItem(Activity activity, String advId, final ULINativeAdvItemCallback callback) {
                return new ULToutiaoNativeAdvItem(activity, advId, ttAdManager, callback);
            }
        };

        nativeAdvItemCacher = new ULNativeAdvItemCacher(baseAdvInfo, adInforJson, adInforProbabilityJson, provider);
    }

    /**
     * Arms the splash timeout. If the cacher has not answered within 3 s, the task passes the
     * request to the next ad through showNextAdv, dispatches a failure callback event and posts a
     * failed report. It reads isStopDispatch from json itself rather than from the field.
     */
    private void startSplashRequestTimer(final JsonObject json) {
        ULLog.i(TAG, "startSplashRequestTimer: 启动一个定时");
        splashRequestTimer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                ULLog.i(TAG, "startSplashRequestTimer: 定时时间到了还未取消");
                if (!stopTimer()) {
                    return;
                }
                boolean isStopDispatch = ULTool.GetJsonValBoolean(json, "isStopDispatch", false);
                showNextAdv(advType.typeSplash, json, isStopDispatch);
                ULEventDispatcher.getInstance().dispatchEventWith("eventShowToutiaoNativeAdvCallBack", "request time is too lang");

                String advId = json.get("advId").asString();
                String advGroupId = ULModuleBaseAdv.getBaseAdvInfoGroupIdById(advId);
                String tag = ULTool.GetJsonVal(json, "tag", "");
                ULAccountTask.postData(new String[]{String.valueOf(3), TAG, "splash", "failed", "request time is too lang", advGroupId, advId, tag, "", ""});
            }
        };
        // The period is 1 ms, but the first run, or an earlier callback, cancels the timer through
        // stopTimer. So the body acts at most once for each armed timer.
        splashRequestTimer.schedule(timerTask, 3000, 1);
    }

    /**
     * Cancels the timeout. The timer thread and the main thread both call it, so it is locked: it
     * returns true only to the first caller, which alone goes on with the request.
     */
    private synchronized boolean stopTimer() {
        if (splashRequestTimer == null) {
            return false;
        }
        splashRequestTimer.cancel();
        timerTask.cancel();
        splashRequestTimer = null;
        timerTask = null;
        return true;
    }

    /**
     * Passes the video, URL, gift and icon types to setDisableAdvPriority. The show methods for
     * those four types are empty in this module.
     */
    @Override
    public void onConstructorAdv() {
        setDisableAdvPriority(advType.typeVideo,
                advType.typeUrl,
                advType.typeGift,
                advType.typeIcon);
    }

    /**
     * Splash entry point. On the main thread it posts a branchAdvRequest report, arms the 3 s
     * timeout before asking the cacher so that the timeout also covers a slow request, and points
     * the cacher at the splash activity. Whichever of the timer, the success callback or the
     * failure callback reaches stopTimer first decides the outcome.
     */
    @Override
    public void showSplashAdv(final JsonValue data) {
        final JsonObject json = data.asObject();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // advId must be present in the request JSON, since get yields null for a missing
                // key and asString would then throw.
                String advId = json.get("advId").asString();
                String advGroupId = ULModuleBaseAdv.getBaseAdvInfoGroupIdById(advId);
                String tag = ULTool.GetJsonVal(json, "tag", "");
                ULAccountTask.postData(new String[]{String.valueOf(3), TAG, "splash", "branchAdvRequest", "", advGroupId, advId, tag, "", ""});

                isStopDispatch = ULTool.GetJsonValBoolean(json, "isStopDispatch", false);
                startSplashRequestTimer(json);

                // onNativeAdvShow sets the game activity instead, and the activity set most
                // recently is the one the cacher holds for later requests.
                nativeAdvItemCacher.setActivity(ULSplashActivity.splashActivity);
                nativeAdvItemCacher.getAdvItem(advGroupId, json, new ULNativeAdvItemCacher.CacheCallback() {
                    @Override
                    public void onGetAdItem(JsonObject json, Object item) {
                        // stopTimer() is true only if neither the timeout nor another callback
                        // has handled this request yet, so a result arriving after the 3 s
                        // timeout is dropped and the splash is not shown or failed twice.
                        if (stopTimer()) {
                            ULLog.i(TAG, "onReadyAd: 定时任务内有回调，取消定时");
                            onSplashAdvShow(json, item);
                        }
                    }

                    @Override
                    public void onGetAdItemFailed(JsonObject itemJson, Object item, Object error) {
                        String msg = "";
                        if (error != null) {
                            msg = error.toString();
                        }
                        ULLog.e(TAG, "onGetAdItemFailed:" + msg);

                        if (stopTimer()) {
                            ULLog.i(TAG, "onReadyAd: 定时任务内有回调，取消定时");
                            // This failure path reuses the isStopDispatch field set when the
                            // request started.
                            showNextAdv(advType.typeSplash, json, isStopDispatch);
                            ULEventDispatcher.getInstance().dispatchEventWith("eventShowToutiaoNativeAdvCallBack", msg);
                            ULAccountTask.postData(new String[]{String.valueOf(3), TAG, "splash", "failed", msg, advGroupId, advId, tag, "", ""});
                        }
                    }
                });
            }
        });
    }

    /**
     * Draws the ad onto the splash activity. It inflates a layout, starts the 5 s countdown, wires
     * the skip text and a click listener on the whole view, fills in the content, then posts a
     * success report. If there is no splash activity, nothing is drawn and no report is posted.
     */
    private void onSplashAdvShow(JsonObject json, final Object item) {
        String advId = json.get("advId").asString();
        final String advGroupId = ULModuleBaseAdv.getBaseAdvInfoGroupIdById(advId);
        final String tag = ULTool.GetJsonVal(json, "tag", "");
        final ULNativeAdvResponseDataItem response = (ULNativeAdvResponseDataItem) item;
        final MYladyTTNativeAd nativeAd = (MYladyTTNativeAd) response.getResponse();

        Activity splashActivity = ULSplashActivity.splashActivity;
        if (splashActivity != null) {
            LayoutInflater layoutInflater = LayoutInflater.from(splashActivity);
            RelativeLayout.LayoutParams rootViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            String orientation = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "screen_orientation", "");
            String layoutName = "ul_native_splash_layout_portrait";
            // Only the exact value landscape selects the landscape layout. Any other value, or a
            // missing one, keeps portrait.
            if ("landscape".equals(orientation)) {
                layoutName = "ul_native_splash_layout_landscape";
            }
            View view;
            try {
                view = layoutInflater.inflate(CPResourceUtil.getLayoutId(splashActivity, layoutName), null);
            } catch (Exception e) {
                ULLog.e(TAG, "原生资源加载异常,需检查是否加入原生资源模块");
                boolean isStopAdv = ULTool.GetJsonValBoolean(json, "isStopDispatch", false);
                showNextAdv(advType.typeSplash, json, isStopAdv);
                ULEventDispatcher.getInstance().dispatchEventWith("eventShowToutiaoNativeAdvCallBack", "原生布局加载异常,你是不是打包没加原生资源模块");
                ULAccountTask.postData(new String[]{String.valueOf(3), TAG, "splash", "failed", "layout inflate error", advGroupId, advId, tag, "", ""});
                return;
            }

            // Adds the inflated view on top of the splash's existing content, sized by
            // MATCH_PARENT in both directions.
            splashActivity.addContentView(view, rootViewParams);

            // These views are looked up on the activity rather than on view, which returns the
            // first view with that id anywhere in the splash.
            textView = splashActivity.findViewById(CPResourceUtil.getId(splashActivity, "ul_native_time_text"));
            // Each splash counts down from 5, so the first tick shows "4s".
            countdownSeconds = 5;
            textView.setText("5s");
            countDown();
            TextView skipText = splashActivity.findViewById(CPResourceUtil.getId(splashActivity, "ul_native_skip_text"));
            // Skipping stops further countdown ticks and uses the same 200 ms delayed dismissal as
            // the end of the countdown.
            skipText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ScheduledManager.getInstance().cancel("countDown");
                    onNativeSplashAdDismissedDelay();
                }
            });

            String title = nativeAd.getTitle();
            String newTitle = title;
            if (title == null || title.isEmpty()) {
                newTitle = DEFAULT_TITLE;
            }

            MYladyTTImage icon = nativeAd.getIcon();
            List<MYladyTTImage> imageList = nativeAd.getImageList();
            // An ad with no large image, such as an icon-only one, leaves image null.
            MYladyTTImage image = imageList.isEmpty() ? null : imageList.get(0);
            // A valid icon wins: the icon, title and description are shown. Only otherwise is the
            // first large image shown on its own. If neither is valid, no ad content is filled in,
            // but the success report below is still posted.
            if (icon != null && icon.isValid()) {
                RelativeLayout contentLayout = ULSplashActivity.splashActivity.findViewById(CPResourceUtil.getId(ULSplashActivity.splashActivity, "ul_native_content_layout"));
                contentLayout.setVisibility(View.VISIBLE);

                ImageView imageView = ULSplashActivity.splashActivity.findViewById(CPResourceUtil.getId(ULSplashActivity.splashActivity, "ul_native_logo_image"));
                // Glide gets an empty string rather than null when the SDK gives no URL.
                String url = icon.getImageUrl() == null ? "" : icon.getImageUrl();
                Glide.with(splashActivity).load(url).into(imageView);

                TextView titleText = splashActivity.findViewById(CPResourceUtil.getId(splashActivity, "ul_native_title"));
                titleText.setText(newTitle);

                TextView descText = splashActivity.findViewById(CPResourceUtil.getId(splashActivity, "ul_native_desc"));
                String description = nativeAd.getDescription();
                if (description == null || description.isEmpty()) {
                    description = DEFAULT_DESC;
                }
                descText.setText(description);
            } else if (image != null && image.isValid()) {
                ImageView imageView = ULSplashActivity.splashActivity.findViewById(CPResourceUtil.getId(ULSplashActivity.splashActivity, "ul_native_image"));
                imageView.setVisibility(View.VISIBLE);

                String url = image.getImageUrl() == null ? "" : image.getImageUrl();
                Glide.with(splashActivity).load(url).into(imageView);
            }

            // Looked up by the item object itself. The same string goes into both the success
            // report and the click report.
            final String params = nativeAdvItemCacher.nativeItemParamsMap.get(item);

            // A tap anywhere on the inflated view forwards the click to the item. It then reports
            // the click, with the title cut the same way as in the success report.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    response.onClick();

                    String title = nativeAd.getTitle();
                    if (title == null || title.isEmpty()) {
                        title = DEFAULT_TITLE;
                    }
                    // Reports carry at most six characters of title. A ten-character title is sent
                    // as its first six; a four-character one is sent unchanged.
                    if (title.length() > 6) {
                        title = title.substring(0, 6);
                    }
                    ULAccountTask.postData(new String[]{String.valueOf(3), TAG, "splash", "clicked", "", advGroupId, advId, tag, title, params});
                }
            });

            if (newTitle.length() > 6) {
                newTitle = newTitle.substring(0, 6);
            }
            ULAccountTask.postData(new String[]{String.valueOf(3), TAG, "splash", "success", "", advGroupId, advId, tag, newTitle, params});
        }
    }

    /**
     * One-second countdown shown on the splash. It reschedules itself until countdownSeconds
     * reaches 0, then dismisses. Starting from 5, there are five ticks (4s, 3s, 2s, 1s, 0s), and the
     * dismiss comes about 5 s after the ad is shown.
     */
    private void countDown() {
        // Cancelling by name first means a new countdown replaces any pending tick rather than
        // running beside it.
        ScheduledManager.getInstance().cancel("countDown");
        SimpleTrigger trigger = new SimpleTrigger("countDown", new Date(System.currentTimeMillis() + 1000), new Job() {
            @Override
            public void execute(Trigger trigger) {
                // Posting to the main looper keeps the label update and the next reschedule on the
                // UI thread, whatever thread runs the job.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The decrement is guarded so the value never goes below 0.
                        if (countdownSeconds > 0) {
                            countdownSeconds -= 1;
                        }
                        textView.setText(countdownSeconds + "s");
                        if (countdownSeconds != 0) {
                            countDown();
                        } else {
                            onNativeSplashAdDismissedDelay();
                        }
                    }
                });
            }
        });
        ScheduledManager.getInstance().schedule(trigger);
    }

    /**
     * Static, so every instance shares it. The splash is removed only when calcCanJump runs while
     * this flag is already true; otherwise that call just sets it.
     */
    private static boolean mCanJump;

    /**
     * Trace: the splash resumes and onSplashResume sets the flag, then the countdown ends and
     * calls this, so the splash is removed. If the splash was stopped first, for example by
     * leaving it after a click, the flag is false. This call then only sets it true, and removal
     * waits for the next onSplashResume.
     */
    private static void calcCanJump() {
        if (mCanJump) {
            ULSplashActivity.removeULSplash();
        } else {
            mCanJump = true;
        }
    }
    /**
     * Waits 200 ms, then dismisses on the main thread. The name is cancelled first, so repeated
     * calls within 200 ms give a single dismissal.
     */
    private void onNativeSplashAdDismissedDelay() {
        ScheduledManager.getInstance().cancel("onNativeSplashAdDismissedDelay");
        SimpleTrigger trigger = new SimpleTrigger("onNativeSplashAdDismissedDelay", new Date(System.currentTimeMillis() + 200), new Job() {
            @Override
            public void execute(Trigger trigger) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onNativeSplashAdDismissed();
                    }
                });
            }
        });
        ScheduledManager.getInstance().schedule(trigger);
    }

    /**
     * Only passes through calcCanJump, so whether the splash is removed depends on mCanJump.
     */
    public void onNativeSplashAdDismissed() {
        calcCanJump();
    }

    @Override
    public void showBannerAdv(final JsonValue data) {
        JsonObject json = data.asObject();
        onNativeAdvShow(advType.typeBanner, json);
    }

    @Override
    public void showInterstitialAdv(final JsonValue data) {
        JsonObject json = data.asObject();
        onNativeAdvShow(advType.typeInterstitial, json);
    }

    /**
     * Shared path for banner, interstitial and embedded ads. On the main thread it derives the
     * report type from the enum name, posts a branchAdvRequest report through the
     * eventULAccountTask event, and asks the cacher for an item, with the game activity set. On
     * success the caller gets the ad text and an exposure is recorded; on failure the caller gets
     * empty fields and the request moves on to the next ad.
     */
    private void onNativeAdvShow(final advType enumType, final JsonObject gameJson) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                String typeValue = enumType.name();
                // Drops the four-character prefix and lower-cases the rest, so typeInterstitial
                // becomes interstitial and typeBanner becomes banner. This local shadows the
                // advType enum name for the rest of run.
                final String advType = typeValue.substring(4, typeValue.length()).toLowerCase();
                final String advId = gameJson.get("advId").asString();
                final String advGroupId = ULModuleBaseAdv.getBaseAdvInfoGroupIdById(advId);
                final String tag = ULTool.GetJsonVal(gameJson, "tag", "");
                ULEventDispatcher.getInstance()
                        .dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), TAG, advType, "branchAdvRequest", "", advGroupId, advId, tag, "", ""));
                final boolean isStopAdv = ULTool.GetJsonValBoolean(gameJson, "isStopDispatch", false);
                nativeAdvItemCacher.setActivity(NorroViaManager.getGameActivity());
                nativeAdvItemCacher.getAdvItem(advGroupId, gameJson, new ULNativeAdvItemCacher.CacheCallback() {
                    @Override
                    public void onGetAdItem(final JsonObject json, final Object item) {
                        ULLog.i(TAG, "请求到原生广告");
                        ULNativeAdvResponseDataItem response = (ULNativeAdvResponseDataItem) item;
                        MYladyTTNativeAd nativeAd = (MYladyTTNativeAd) response.getResponse();
                        String title = nativeAd.getTitle();
                        String description = nativeAd.getDescription();
                        MYladyTTImage icon = nativeAd.getIcon();
                        List<MYladyTTImage> imageList = nativeAd.getImageList();
                        // As on the splash, an empty image list leaves image null.
                        MYladyTTImage image = imageList.isEmpty() ? null : imageList.get(0);
                        // The URL prefers a valid icon, then a valid first large image, and
                        // otherwise stays empty.
                        String iconUrl = "";
                        if (icon != null && icon.isValid()) {
                            iconUrl = icon.getImageUrl();
                        } else if (image != null && image.isValid()) {
                            iconUrl = image.getImageUrl();
                        }
                        String buttonText = nativeAd.getButtonText();
                        String newTitle = title;
                        if (title == null || title.isEmpty()) {
                            newTitle = DEFAULT_TITLE;
                        }
                        String newDesc = description;
                        if (description == null || description.isEmpty()) {
                            newDesc = DEFAULT_DESC;
                        }
                        JsonObject data = new JsonObject();
                        data.set("url", iconUrl);
                        data.set("title", newTitle);
                        data.set("desc", newDesc);
                        data.set("targetTitle", buttonText);
                        // The caller gets the data first. The exposure report and showAdv follow,
                        // and then the data string goes out as a callback event.
                        showNativeAdvResultSuccess(data, json);
                        onNativeAdvExposured(advId, json, item);
                        ULEventDispatcher.getInstance().dispatchEventWith("eventShowToutiaoNativeAdvCallBack", data.toString());
                    }

                    @Override
                    public void onGetAdItemFailed(JsonObject json, Object item, Object error) {
                        String msg = "";
                        if (error != null) {
                            msg = error.toString();
                        }
                        JsonObject data = new JsonObject();
                        data.set("url", "");
                        data.set("title", "");
                        data.set("desc", "");
                        data.set("targetTitle", "");
                        showNativeAdvResultFailed(data, json);

                        // The failure report reads advId from the JSON the cacher hands back, not
                        // from the value captured for the request.
                        final String advId = json.get("advId").asString();
                        String advGroupId = ULModuleBaseAdv.getBaseAdvInfoGroupIdById(advId);
                        String tag = ULTool.GetJsonVal(json, "tag", "");
                        // The type comes from the configuration for this position, not from the
                        // enum passed in. getEnumType returns null if it matches no enum name.
                        String typeValue = ULModuleBaseAdv.getBaseAdvInfoTypeById(advId);
                        showNextAdv(getEnumType(typeValue), json, isStopAdv);
                        ULEventDispatcher.getInstance().dispatchEventWith("eventShowToutiaoNativeAdvCallBack", msg);
                        ULEventDispatcher.getInstance()
                                .dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), TAG, typeValue, "failed", msg, advGroupId, advId, tag, "", ""));
                    }
                });
            }
        });
    }

    /**
     * Records a shown native ad. It calls showAdv with the type configured for this position, then
     * dispatches a success report carrying the title cut to six characters and the cacher's params
     * for the item.
     */
    private void onNativeAdvExposured(String advId, JsonObject json, Object item) {
        String typeValue = getBaseAdvInfoTypeById(advId);
        String advGroupId = ULModuleBaseAdv.getBaseAdvInfoGroupIdById(advId);
        String tag = ULTool.GetJsonVal(json, "tag", "");
        showAdv(getEnumType(typeValue), json);
        ULNativeAdvResponseDataItem response = (ULNativeAdvResponseDataItem) item;
        MYladyTTNativeAd nativeAd = (MYladyTTNativeAd) response.getResponse();
        String title = nativeAd.getTitle();
        if (title == null || title.isEmpty()) {
            title = DEFAULT_TITLE;
        }
        if (title.length() > 6) {
            title = title.substring(0, 6);
        }
        String params = nativeAdvItemCacher.nativeItemParamsMap.get(item);
        ULEventDispatcher.getInstance()
                .dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), TAG, typeValue, "success", "", advGroupId, advId, tag, title, params));
    }

    /**
     * Handles a click request from the caller by taking the position's item from the cacher with
     * pollUsingItem. If there is none, the caller gets a click failure and a clickfailed report is
     * sent. Otherwise the click goes to the item, success is returned, the click callback fires
     * with code 2, a clicked report with an empty params field is sent, and the item is disposed.
     */
    private void showNativeAdvClick(final JsonValue data) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                JsonObject dataJson = data.asObject();
                String advId = dataJson.get("advId").asString();
                String advGroupId = ULModuleBaseAdv.getBaseAdvInfoGroupIdById(advId);
                String typeValue = ULModuleBaseAdv.getBaseAdvInfoTypeById(advId);
                String tag = ULTool.GetJsonVal(dataJson, "tag", "");
                ULNativeAdvResponseDataItem response = (ULNativeAdvResponseDataItem) nativeAdvItemCacher.pollUsingItem(advGroupId);
                if (response == null) {
                    showNativeClickResultFailed(data);
                    ULEventDispatcher.getInstance()
                            .dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), TAG, typeValue, "clickfailed", "", advGroupId, advId, tag, "", ""));
                } else {
                    response.onClick();
                    showNativeClickResultSuccess(data);
                    ULCallBackManager.getInstance().clickCallBack(2, "show adv clicked", dataJson);
                    MYladyTTNativeAd nativeAd = (MYladyTTNativeAd) response.getResponse();
                    String title = nativeAd.getTitle();
                    if (title == null || title.isEmpty()) {
                        title = DEFAULT_TITLE;
                    }
                    if (title.length() > 6) {
                        title = title.substring(0, 6);
                    }
                    ULEventDispatcher.getInstance()
                            .dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), TAG, typeValue, "clicked", "", advGroupId, advId, tag, title, ""));
                    response.onDispose();
                }
            }
        });
    }

    /**
     * A close request always reports success to the caller and then calls showClose with the type
     * configured for the position. No item is disposed here.
     */
    private void showNativeAdvClose(final JsonValue data) {
        ULLog.i(TAG, "请求关闭NativeAdv");
        final JsonObject dataJson = data.asObject();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                String advId = dataJson.get("advId").asString();
                String typeValue = ULModuleBaseAdv.getBaseAdvInfoTypeById(advId);
                showNativeCloseResultSuccess(data);
                showClose(getEnumType(typeValue), dataJson);
            }
        });
    }

    /**
     * Maps a configured type string back to the enum by the same prefix-strip rule as
     * onNativeAdvShow, so splash matches typeSplash. Returns null when nothing matches or when
     * typeValue is null. An exception inside the loop is caught and also ends the search with
     * null.
     */
    private advType getEnumType(String typeValue) {
        try {
            for (advType type : advType.values()) {
                String curTypeValue = type.name();
                String advType = curTypeValue.substring(4, curTypeValue.length()).toLowerCase();
                if (advType.equals(typeValue)) {
                    return type;
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Video, gift, icon, close and URL requests take no action in this module.
     */
    @Override
    public void showVideoAdv(JsonValue value) {

    }

    @Override
    public void showGiftAdv(JsonValue value) {

    }

    @Override
    public void showEmbeddedAdv(JsonValue data) {
        JsonObject json = data.asObject();
        onNativeAdvShow(advType.typeEmbedded, json);
    }

    @Override
    public void showIconAdv(JsonValue value) {

    }

    @Override
    public void closeAdv(JsonValue value) {

    }

    @Override
    public void showUrlAdv(JsonValue value) {

    }

    /**
     * Routes the three show events plus the close and click events. All five listeners register
     * with priority -1 and cast the event data to JsonValue. The show listeners stop the event's
     * immediate propagation before showing; the close and click listeners do not.
     */
    private void addListener() {
        ULEventDispatcher.getInstance().addEventListener("eventShowToutiaoNativeInterAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                event.stopImmediatePropagation();
                showInterstitialAdv((JsonValue) event.data);
            }
        });
        ULEventDispatcher.getInstance().addEventListener("eventShowToutiaoNativeBannerAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                event.stopImmediatePropagation();
                showBannerAdv((JsonValue) event.data);
            }
        });
        ULEventDispatcher.getInstance().addEventListener("eventShowToutiaoNativeEmbeddedAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                event.stopImmediatePropagation();
                showEmbeddedAdv((JsonValue) event.data);
            }
        });
        ULEventDispatcher.getInstance().addEventListener("/c/closeNativeAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                showNativeAdvClose((JsonValue) event.data);
            }
        });
        ULEventDispatcher.getInstance().addEventListener("/c/clickNativeAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                showNativeAdvClick((JsonValue) event.data);
            }
        });
    }

    @Override
    public void onSplashPause() {

    }

    /**
     * If a dismissal already armed the flag, it is acted on here and the splash is removed. The
     * flag is then set, so the next dismissal removes the splash at once.
     */
    @Override
    public void onSplashResume() {
        if (mCanJump) {
            calcCanJump();
        }
        mCanJump = true;
    }

    /**
     * After a stop, the next dismissal does not remove the splash; it only re-arms the flag.
     */
    @Override
    public void onSplashStop() {
        mCanJump = false;
    }

    @Override
    public void onSplashCreate() {

    }

    @Override
    public void onSplashStart() {

    }

    @Override
    public void onSplashRestart() {

    }

    @Override
    public void onSplashDestroy() {

    }

    @Override
    public void onSplashActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onSplashDispatchTouchEvent(MotionEvent ev) {

    }


    /**
     * Both JSON request handlers return null for any input.
     */
    @Override
    public String onJsonAPI(String json) {
        return null;
    }

    @Override
    public String onJsonRpcCall(String json) {
        return null;
    }

    @Override
    public void onInitModule() {

    }

    @Override
    public void onDisposeModule() {

    }

    @Override
    public JsonObject onResultChannelInfo(JsonObject json) {
        return null;
    }

    /**
     * These show-outcome hooks, like the lifecycle methods below, take no action.
     */
    @Override
    public void onShowSuccess(advType type) {

    }

    @Override
    public void onShowFailed(advType type) {

    }

    @Override
    public void onShowCancel(advType type) {

    }

    // 以下空实现
    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onAttachedToWindow() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onBackPressed() {

    }
}
