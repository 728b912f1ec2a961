/*
 * Connects the app's ad framework to the MYlady ad SDK for splash, reward video, banner,
 * interstitial and full-screen video ads. initModuleAdv must run first. It registers the event
 * listeners, reads the orientation and interstitial code ids from config and fetches the SDK ad
 * manager that every show path uses. Each show method reads advId and tag from its JSON, reports
 * the request, then does SDK work on the main thread. There, load callbacks attach or show the ad
 * and report outcomes through the base-class hooks and the account-task report. Banners are
 * tracked per advId in three maps that closeAdv, removeBannerView and onDisposeModule hide or tear
 * down.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.norrovia.base.ULConfig;
import cn.norrovia.base.ULLog;
import cn.norrovia.base.ULModuleBaseAdv;
import cn.norrovia.base.ULRequestManager;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.ULSplashActivity;
import cn.norrovia.base.myinterface.ULILifeCycle;
import cn.norrovia.base.myinterface.ULISplashLifeCycle;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.mysad.sdk.lady.MYladyAdSlot;
import com.mysad.sdk.lady.MYladyTTAdDislike;
import com.mysad.sdk.lady.MYladyTTAdManager;
import com.mysad.sdk.lady.MYladyTTAdNative;
import com.mysad.sdk.lady.MYladyTTAdSdk;
import com.mysad.sdk.lady.MYladyTTAppDownloadListener;
import com.mysad.sdk.lady.MYladyTTFullScreenVideoAd;
import com.mysad.sdk.lady.MYladyTTNativeExpressAd;
import com.mysad.sdk.lady.MYladyTTRewardVideoAd;
import com.mysad.sdk.lady.MYladyTTSplashAd;

import java.util.HashMap;
import java.util.List;

/**
 * Both lifecycle interfaces are implemented, but only the splash stop and resume callbacks carry
 * logic; the game-activity hooks are empty. Ad state lives in mutable fields shared by all ad
 * kinds, and most view and map work is posted to the main looper before it touches them.
 */
public class ULToutiaoAdv extends ULModuleBaseAdv implements ULILifeCycle, ULISplashLifeCycle{
    /**
     * Used as the log tag and also as the second field of every account-task report this class
     * sends.
     */
    private final static String TAG = "ULToutiaoAdv";
    /**
     * Set to true in onSplashStop and never reset here. From then on, every onSplashResume removes
     * the splash screen.
     */
    private boolean mCanJump = false;
    private int adOrientation; // 1：竖屏，2：横屏
    /**
     * Only used as the timeout argument of the loadSplashAd call in showSplashAdv.
     */
    private final int SPLASHAD_TIME_OUT = 3000; // 开屏广告加载超时时间(ms)
    /**
     * Each of the four native loaders (interstitial, video, banner, full-screen) is created lazily
     * on its first use, bound to the activity current at that moment, and reused afterwards.
     * onDisposeModule nulls them so the next show call builds new ones from ttAdManager.
     */
    private MYladyTTAdNative interAdNative;
    private MYladyTTNativeExpressAd interExpressAd;
    private MYladyTTAdNative videoAdNative;
    private MYladyTTAdNative bannerAdNative;
    /**
     * Most recently loaded banner ad across all advIds. The per-advId copy that removeBannerView
     * destroys lives in bannerExpressAdMap; this field is used for setup right after loading and
     * is destroyed again in onDisposeModule.
     */
    private MYladyTTNativeExpressAd bannerExpressAd;
    /**
     * interId and fullVideoId are chosen once in initModuleAdv, so every interstitial uses the
     * same code ids for the module's lifetime. Splash, video and banner ids are chosen again on
     * each show call.
     */
    private String interId;
    private String fullVideoId;
    /**
     * Full-screen layer added to the splash activity to hold the splash view. removeSplashView
     * detaches it and sets it to null, which turns later removal calls into no-ops.
     */
    private FrameLayout mSplashContainer;
    private MYladyTTAdNative fullVideoAdNative;
    private boolean mHasShowVideoDownloadActive = false;
    private boolean mHasShowBannerDownloadActive = false;
    private boolean mHasShowSplashDownloadActive = false;
    private boolean mHasShowInterDownloadActive = false;
    private boolean mHasShowFullVideoDownloadActive = false;
    /**
     * Fetched once in initModuleAdv. Every show path calls createAdNative on it, so the show
     * methods depend on initModuleAdv having run.
     */
    private MYladyTTAdManager ttAdManager;
    /**
     * One flag shared by splash, reward video, interstitial and full-screen video. Each of those
     * loads resets it to false, and the first click afterwards sends the single clicked report.
     */
    private boolean isClicked = false;
    /**
     * Banner state keyed by advId: the loaded ad here, the overlay container in bannerContainerMap
     * and the latest request JSON in bannerJsonMap. A container entry exists from the start of a
     * load until removeBannerView runs. showBannerAdv uses its presence to refuse a request or
     * reuse the container.
     */
    private HashMap<String, MYladyTTNativeExpressAd> bannerExpressAdMap = new HashMap<>();
    private HashMap<String, RelativeLayout> bannerContainerMap = new HashMap<>();
    private HashMap<String, JsonObject> bannerJsonMap = new HashMap<>();
    /**
     * 移除开屏页
     */
    private void calcCanJump() {
        // Reached on splash skip, on the splash countdown ending, and on resume after the splash
        // activity was stopped. It does not touch mSplashContainer or send any report.
        ULSplashActivity.removeULSplash();
    }

    /**
     * Must run before any show call. Each interstitial code id comes from a config id list, its
     * probability list and a pipe separator; the double backslash escapes the pipe because the
     * separator is a regex. Any orientation value other than portrait, including a missing key,
     * gives 2. The ad manager is fetched only while null, so a repeated call keeps the same
     * manager but calls addListener again.
     */
    @Override
    public void initModuleAdv() {
        ULLog.i(TAG, "initModuleAdv: ");
        interId = ULTool.getProbabilityParamBySplit(ULTool.getCopOrConfigString("s_sdk_adv_toutiao_interid", ""),
                ULTool.getCopOrConfigString("s_sdk_adv_toutiao_interid_probability", ""), "\\|");
        fullVideoId = ULTool.getProbabilityParamBySplit(ULTool.getCopOrConfigString("s_sdk_adv_toutiao_fullscreen_videoid", ""),
                ULTool.getCopOrConfigString("s_sdk_adv_toutiao_fullscreen_videoid_probability", ""), "\\|");
        addListener();
        if (ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "screen_orientation", "").equals("portrait")) {
            adOrientation = 1;
        } else {
            adOrientation = 2;
        }
        if (ttAdManager == null) {
            // 初始化sdk
            ttAdManager = MYladyTTAdSdk.getAdManager();
        }
        //获取SDK版本号
        ULLog.i(TAG, "initModuleAdv----当前sdk版本号为：" + ttAdManager.getSDKVersion());
    }

    /**
     * Turns off priority handling for the embedded, gift, icon and URL types. These are the four
     * types whose show methods in this class have empty bodies.
     */
    @Override
    public void onConstructorAdv() {
        setDisableAdvPriority(advType.typeEmbedded, advType.typeGift,advType.typeIcon, advType.typeUrl);
    }

    /**
     * The game-activity lifecycle hooks from here to onJsonRpcCall have empty bodies, and the two
     * JSON entry points return null.
     */
    @Override
    public void onInitModule() {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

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
    public void onBackPressed() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public String onJsonAPI(String strData) {
        return null;
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onAttachedToWindow() {

    }

    @Override
    public String onJsonRpcCall(String jsonRpcString) {
        return null;
    }

    /**
     * Reads advId, tag and isStopDispatch from the request and picks a splash code id for this
     * call, then reports the request before any SDK work. Views are built in a main-thread
     * runnable on ULSplashActivity.splashActivity, which must be set when that runnable runs. The
     * three failure paths (error, timeout, null ad) each remove the container and hand the JSON to
     * showNextAdv so the next network can try. Each also fires the callback event and sends a
     * failed report.
     */
    @Override
    public void showSplashAdv(JsonValue strData) {
        final JsonObject splashJson = strData.asObject();
        String advId = splashJson.get("advId").asString();
        String advGroupId = getBaseAdvInfoGroupIdById(advId);
        final String advEventDesc = ULTool.GetJsonVal(splashJson, "tag", "");
        final boolean isStopDispatch = ULTool.GetJsonValBoolean(splashJson, "isStopDispatch", false);
        final String splashId = ULTool.getProbabilityParamBySplit(
                ULTool.getCopOrConfigString("s_sdk_adv_toutiao_splashid", ""),
                ULTool.getCopOrConfigString("s_sdk_adv_toutiao_splashid_probability", ""), "\\|");
        // Report layout used by every report in this class: a constant 3, TAG, the ad kind, the
        // status, a message, the group id, advId, the tag, an empty field and the code id used.
        ULAccountTask.postData(new String[]{String.valueOf(3), TAG, "splash", "branchAdvRequest", "", advGroupId,
                advId, advEventDesc, "", splashId});
        // 在主线程中进行Ad相关逻辑操作
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // 初始化广告容器
                mSplashContainer = new FrameLayout(ULSplashActivity.splashActivity);
                FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ULSplashActivity.splashActivity.addContentView(mSplashContainer, adParams);
                //创建开屏广告请求参数AdSlot
                MYladyAdSlot adSlot = new MYladyAdSlot.Builder()
                        //广告位id
                        .setCodeId(splashId)
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(1080, 1920)
                        .build();
                //请求广告，对请求回调的广告作渲染处理
                MYladyTTAdNative splashAdNative = ttAdManager.createAdNative(ULSplashActivity.splashActivity);
                // Reset before loading so that this splash's first click produces exactly one
                // clicked report.
                isClicked = false;
                splashAdNative.loadSplashAd(adSlot, new MYladyTTAdNative.SplashAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        ULLog.e(TAG, "showSplashAdv----onError: 加载失败code:" + code + ";message:" + message);
                        removeSplashView();
                        showNextAdv(advType.typeSplash, splashJson, isStopDispatch);
                        ULEventDispatcher.getInstance().dispatchEventWith(
                                "eventShowToutiaoAdvCallBack", message);
                        ULAccountTask.postData(new String[]{String.valueOf(3), TAG, "splash", "failed", message, advGroupId,
                                advId, advEventDesc, "", splashId});
                    }

                    @Override
                    public void onTimeout() {
                        ULLog.e(TAG, "showSplashAdv----onTimeout: 加载超时");
                        removeSplashView();
                        showNextAdv(advType.typeSplash, splashJson, isStopDispatch);
                        ULEventDispatcher.getInstance().dispatchEventWith(
                                "eventShowToutiaoAdvCallBack", "load timeout");
                        ULAccountTask.postData(new String[]{String.valueOf(3), TAG, "splash", "failed", "load timeout",
                                advGroupId, advId, advEventDesc, "", splashId});
                    }

                    @Override
                    public void onSplashAdLoad(MYladyTTSplashAd ad) {
                        ULLog.e(TAG, "showSplashAdv----onSplashAdLoad: 加载成功");
                        // A null ad is handled exactly like onError, with its own message in the
                        // callback event and the failed report.
                        if (ad == null) {
                            removeSplashView();
                            showNextAdv(advType.typeSplash, splashJson, isStopDispatch);
                            ULEventDispatcher.getInstance().dispatchEventWith(
                                    "eventShowToutiaoAdvCallBack", "ad is null");
                            ULAccountTask.postData(new String[]{String.valueOf(3), TAG, "splash", "failed", "ad is null",
                                    advGroupId, advId, advEventDesc, "", splashId});
                            return;
                        }
                        //获取SplashView
                        View view = ad.getSplashView();
                        //把SplashView添加到广告容器中
                        mSplashContainer.removeAllViews();
                        // removeAllViews just before this keeps the container holding only the
                        // single splash view, even if the load callback arrives more than once.
                        mSplashContainer.addView(view);
                        ULLog.e(TAG, "showSplashAdv----onSplashAdLoad: interactionType:" + ad.getInteractionType());
                        //设置SplashView的交互监听器
                        ad.setSplashInteractionListener(new MYladyTTSplashAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {
                                ULLog.i(TAG, "showSplashAdv----onAdClicked: ");
                                // Only the first click after the reset sends the clicked report;
                                // later clicks only log. The splash never calls showClicked.
                                if(!isClicked) {
                                    ULAccountTask.postData(new String[]{String.valueOf(3), TAG, "splash", "clicked", "", advGroupId,
                                            advId, advEventDesc, "", splashId});
                                }
                                isClicked = true;
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                                ULLog.i(TAG, "showSplashAdv----onAdShow: ");
                                // Splash success is reported when the view shows, not when it
                                // ends. showAdv and showClose are never called for splash.
                                ULAccountTask.postData(new String[]{String.valueOf(3), TAG, "splash", "success", "", advGroupId,
                                        advId, advEventDesc, "", splashId});
                            }

                            @Override
                            public void onAdSkip() {
                                ULLog.i(TAG, "showSplashAdv----onAdSkip: ");
                                // Skip and countdown end are the two normal exits. Both only
                                // remove the splash screen through calcCanJump, without any
                                // report.
                                calcCanJump();
                            }

                            @Override
                            public void onAdTimeOver() {
                                ULLog.i(TAG, "showSplashAdv----onAdTimeOver: ");
                                calcCanJump();
                            }
                        });
                        //下载类广告设置下载监听
                        if (ad.getInteractionType() == 4) {
                            ad.setDownloadListener(new MYladyTTAppDownloadListener() {
                                @Override
                                public void onIdle() {
                                    ULLog.i(TAG, "showSplashAdv----onIdle:点击开始下载");
                                    mHasShowSplashDownloadActive = false;
                                }

                                @Override
                                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                    ULLog.i(TAG, "showSplashAdv----onDownloadActive:下载中");
                                    if (!mHasShowSplashDownloadActive) {
                                        mHasShowSplashDownloadActive = true;
                                    }
                                }

                                @Override
                                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                    ULLog.i(TAG, "showSplashAdv----onDownloadPaused:下载暂停");
                                    mHasShowSplashDownloadActive = false;
                                }

                                @Override
                                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                    ULLog.i(TAG, "showSplashAdv----onDownloadFailed:下载失败");
                                }

                                @Override
                                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                    ULLog.i(TAG, "showSplashAdv----onDownloadFinished:下载完成");
                                }

                                @Override
                                public void onInstalled(String fileName, String appName) {
                                    ULLog.i(TAG, "showSplashAdv----onInstalled:安装完成");
                                }
                            });
                        }
                    }
                }, SPLASHAD_TIME_OUT);
            }
        });
    }

    /**
     * Posted to the main looper because SDK callbacks call it. The null check makes a second call
     * do nothing. Otherwise the container is detached from the parent that addContentView gave it,
     * and the field is cleared.
     */
    private void removeSplashView() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if(mSplashContainer != null) {
                    ((ViewGroup) mSplashContainer.getParent()).removeView(mSplashContainer);
                    mSplashContainer = null;
                }
            }
        });
    }

    /**
     * Reward video flow. It picks a code id for this call and reports the request by dispatching
     * eventULAccountTask, where splash calls ULAccountTask.postData directly with the same array
     * layout. Loading happens on the main thread, and the ad is shown straight from the load
     * callback. Nothing is cached between requests, and onRewardVideoCached only logs.
     */
    @Override
    public void showVideoAdv(JsonValue strData) {
        final JsonObject videoJson = strData.asObject();
        String advId = videoJson.get("advId").asString();
        String advGroupId = getBaseAdvInfoGroupIdById(advId);
        final String advEventDesc = ULTool.GetJsonVal(videoJson, "tag", "");
        final String videoId = ULTool.getProbabilityParamBySplit(
                ULTool.getCopOrConfigString("s_sdk_adv_toutiao_videoid", ""),
                ULTool.getCopOrConfigString("s_sdk_adv_toutiao_videoid_probability", ""), "\\|");
        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                ULTool.getStrArray(String.valueOf(3), TAG, "video", "branchAdvRequest", "", advGroupId,
                        advId, advEventDesc, "", videoId));
        // 在主线程中进行Ad相关逻辑操作
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                //加载视频广告-激励视频
                MYladyAdSlot adSlot = new MYladyAdSlot.Builder()
                        .setCodeId(videoId)
                        .setSupportDeepLink(true)
                        .setAdCount(2)
                        .setImageAcceptedSize(1080, 1920)
                        .setUserID("") //用户id
                        .setMediaExtra("media_extra") //附加参数
                        .setOrientation(adOrientation) //期望视频的播放方向
                        .build();
                // The video loader is bound to the game activity current at the first video
                // request. It is reused until onDisposeModule clears it.
                if (videoAdNative == null) {
                    videoAdNative = ttAdManager.createAdNative(NorroViaManager.getGameActivity());
                }
                final boolean isStopDispatch = ULTool.GetJsonValBoolean(videoJson, "isStopDispatch", false);
                // Reset before the load so the click handler below sends at most one clicked
                // report for this video, though any other ad kind's load resets the same flag.
                isClicked = false;
                videoAdNative.loadRewardVideoAd(adSlot, new MYladyTTAdNative.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        ULLog.e(TAG, "showVideoAdv----onError: 加载失败code:" + code + ";message:" + message);
                        // The hand-off to the next network comes first; the callback event and the
                        // failed report follow.
                        showNextAdv(advType.typeVideo, videoJson, isStopDispatch);
                        ULEventDispatcher.getInstance().dispatchEventWith(
                                "eventShowToutiaoAdvCallBack", message);
                        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                                ULTool.getStrArray(String.valueOf(3), TAG, "video", "failed", message, advGroupId,
                                        advId, advEventDesc, "", videoId));
                    }

                    @Override
                    public void onRewardVideoCached() {
                        ULLog.i(TAG, "showVideoAdv----onRewardVideoCached");
                    }

                    @Override
                    public void onRewardVideoAdLoad(MYladyTTRewardVideoAd ad) {
                        ULLog.i(TAG, "showVideoAdv----onRewardVideoAdLoad");
                        // A null ad is treated like a load error: next network, callback event,
                        // failed report.
                        if(ad == null) {
                            showNextAdv(advType.typeVideo, videoJson, isStopDispatch);
                            ULEventDispatcher.getInstance().dispatchEventWith(
                                    "eventShowToutiaoAdvCallBack", "ad is null");
                            ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                                    ULTool.getStrArray(String.valueOf(3), TAG, "video", "failed", "ad is null", advGroupId,
                                            advId, advEventDesc, "", videoId));
                            return;
                        }
                        // Outcome mapping. Show calls showAdv. Each bar click calls showClicked,
                        // and the first one also reports clicked. Close calls showClose and
                        // reports success. A playback error hands over to showNextAdv and reports
                        // failed. A skip calls showFailed and reports failed without trying
                        // another network.
                        ad.setRewardAdInteractionListener(new MYladyTTRewardVideoAd.RewardAdInteractionListener() {
                            @Override
                            public void onAdShow() {
                                ULLog.i(TAG, "showVideoAdv----onAdShow: ");
                                showAdv(advType.typeVideo, videoJson);
                            }

                            @Override
                            public void onAdVideoBarClick() {
                                ULLog.i(TAG, "showVideoAdv----onAdVideoBarClick: ");
                                showClicked(advType.typeVideo, videoJson);
                                if(!isClicked) {
                                    ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                                            ULTool.getStrArray(String.valueOf(3), TAG, "video", "clicked", "", advGroupId,
                                                    advId, advEventDesc, "", videoId));
                                }
                                isClicked = true;
                            }

                            @Override
                            public void onAdClose() {
                                ULLog.i(TAG, "showVideoAdv----onAdClose: ");
                                // Success is reported on close, whatever happened in
                                // onRewardVerify. A skipped video reaches onSkippedVideo, where it
                                // is reported as failed instead.
                                showClose(advType.typeVideo, videoJson);
                                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                                        ULTool.getStrArray(String.valueOf(3), TAG, "video", "success", "", advGroupId,
                                                advId, advEventDesc, "", videoId));
                            }

                            @Override
                            public void onVideoComplete() {
                                ULLog.i(TAG, "showVideoAdv----onVideoComplete: ");
                            }

                            @Override
                            public void onVideoError() {
                                ULLog.e(TAG, "showVideoAdv----onVideoError");
                                showNextAdv(advType.typeVideo, videoJson, isStopDispatch);
                                ULEventDispatcher.getInstance().dispatchEventWith(
                                        "eventShowToutiaoAdvCallBack", "视频播放错误");
                                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                                        ULTool.getStrArray(String.valueOf(3), TAG, "video", "failed", "视频播放错误", advGroupId,
                                                advId, advEventDesc, "", videoId));
                            }

                            @Override
                            public void onRewardVerify(boolean rewardVerify, int rewardAmount,
                                                       String rewardName) {
                                ULLog.i(TAG, "showVideoAdv----onRewardVerify: ");
                            }

                            @Override
                            public void onSkippedVideo() {
                                ULLog.i(TAG, "showVideoAdv----onSkippedVideo");
                                // A skip is answered with showFailed rather than showNextAdv, so
                                // no other network is asked to fill this request.
                                showFailed(advType.typeVideo, videoJson);
                                ULEventDispatcher.getInstance().dispatchEventWith(
                                        "eventShowToutiaoAdvCallBack", "跳过视频");
                                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                                        ULTool.getStrArray(String.valueOf(3), TAG, "video", "failed", "adv not play complete",
                                                advGroupId, advId, advEventDesc, "", videoId));
                            }
                        });
                        //视频下载事件
                        if (ad.getInteractionType() == 4) {
                            ad.setDownloadListener(new MYladyTTAppDownloadListener() {
                                @Override
                                public void onIdle() {
                                    ULLog.i(TAG, "showVideoAdv----onIdle: 点击下载");
                                    mHasShowVideoDownloadActive = false;
                                }

                                @Override
                                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                    ULLog.i(TAG, "showVideoAdv----onDownloadActive: 下载中，点击下载区域暂停");
                                    if (!mHasShowVideoDownloadActive) {
                                        mHasShowVideoDownloadActive = true;
                                    }
                                }

                                @Override
                                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                    ULLog.i(TAG, "showVideoAdv----onDownloadPaused: 下载暂停，点击下载区域继续");
                                    Toast.makeText(NorroViaManager.getGameActivity(), "下载暂停，点击下载区域继续", Toast.LENGTH_SHORT).show();
                                    mHasShowVideoDownloadActive = false;
                                }

                                @Override
                                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                    ULLog.e(TAG, "showVideoAdv----onDownloadFailed: 下载失败，点击下载区域重新下载");
                                    Toast.makeText(NorroViaManager.getGameActivity(), "下载失败，点击下载区域重新下载", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                    ULLog.i(TAG, "showVideoAdv----onDownloadFinished: 下载完成");
                                }

                                @Override
                                public void onInstalled(String fileName, String appName) {
                                    ULLog.i(TAG, "showVideoAdv----onInstalled: 安装完成，点击下载区域打开");
                                }
                            });
                        }
                        //播放视频
                        ad.showRewardVideoAd(NorroViaManager.getGameActivity());
                    }
                });
            }
        });
    }

    /**
     * The request JSON goes into bannerJsonMap first, so every later callback for this advId reads
     * the newest JSON. If a container already exists for the advId, nothing loads: a visible one
     * makes the request fail, and a hidden one left by closeAdv is shown again. Otherwise a
     * match-parent overlay is added to the game activity and registered before loading. A second
     * request during a load therefore finds a visible container and fails.
     */
    @Override
    public void showBannerAdv(JsonValue strData) {
        final Activity mActivity = NorroViaManager.getGameActivity();
        final JsonObject bannerJson = strData.asObject();
        final String advId = bannerJson.get("advId").asString();
        final String advGroupId = getBaseAdvInfoGroupIdById(advId);
        final String advEventDesc = ULTool.GetJsonVal(bannerJson, "tag", "");
        final boolean isStopDispatch = ULTool.GetJsonValBoolean(bannerJson, "isStopDispatch", false);
        final String bannerId = ULTool.getProbabilityParamBySplit(
                ULTool.getCopOrConfigString("s_sdk_adv_toutiao_bannerid", ""),
                ULTool.getCopOrConfigString("s_sdk_adv_toutiao_bannerid_probability", ""), "\\|");
        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                ULTool.getStrArray(String.valueOf(3), TAG, "banner", "branchAdvRequest", "", advGroupId,
                        advId, advEventDesc, "", bannerId));
        // 在主线程中进行Ad相关逻辑操作
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Overwrites any earlier JSON for this advId. The showFailed, showAdv and
                // showNextAdv calls below all take their JSON from this map.
                bannerJsonMap.put(advId, bannerJson);
                RelativeLayout container = bannerContainerMap.get(advId);
                // A new RelativeLayout is visible by default. So any container not hidden through
                // hideBannerView counts as a banner on display, even while its ad is still
                // loading.
                if(container != null) {
                    if(container.getVisibility() == View.VISIBLE) {
                        ULLog.e(TAG, "当前已有banner展示,请关闭后重新请求");
                        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                                ULTool.getStrArray(String.valueOf(3), TAG, "banner", "failed", "banner is currently on display",
                                        advGroupId, advId, advEventDesc, "", bannerId));
                        showFailed(advType.typeBanner, bannerJsonMap.get(advId));
                        ULEventDispatcher.getInstance().dispatchEventWith("eventShowToutiaoAdvCallBack",
                                "当前已有banner展示,请关闭后重新请求");
                    } else {
                        ULLog.i(TAG, "展示隐藏的banner");
                        showBannerView(mActivity, bannerJsonMap.get(advId));
                    }
                    return;
                }
                // The placement comes from the base adv info for advId, not from the request. Only
                // the value bottom aligns the banner to the bottom edge; top, any other value or a
                // missing key aligns it to the top.
                final String gravity = ULTool.GetJsonVal(getBaseAdvInfoObjById(advId), "gravity", "top");
                container = new RelativeLayout(mActivity);
                RelativeLayout.LayoutParams containerLayoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mActivity.addContentView(container, containerLayoutParams);
                bannerContainerMap.put(advId, container);

                //获取屏幕宽高(dp)
                float density = mActivity.getResources().getDisplayMetrics().density;
                // Pixel sizes are divided by density to get dp, for example 1080 px at density 3.0
                // gives 360 dp. In landscape the screen height in dp becomes the first size
                // argument below; in portrait the width does. The second argument is a fixed 60.
                float width = ULTool.getScreenWidth(mActivity) / density;
                float height;
                if (ULTool.isLandscape(NorroViaManager.getGameActivity())) {
                    height = ULTool.getScreenHeight(mActivity) / density;
                } else {
                    height = width;
                }
                //加载横幅广告
                MYladyAdSlot adSlot = new MYladyAdSlot.Builder()
                        .setCodeId(bannerId)
                        .setSupportDeepLink(true)
                        .setAdCount(3)
                        .setExpressViewAcceptedSize(height, 60) //期望模板广告view的size,单位dp
                        .setImageAcceptedSize(640, 320)
                        .build();
                //请求广告，调用加载横幅广告接口进行广告加载
                if (bannerAdNative == null) {
                    // The banner loader is created once, bound to the activity of the first banner
                    // request, and shared by all advIds.
                    bannerAdNative = ttAdManager.createAdNative(mActivity);
                }
                bannerAdNative.loadBannerExpressAd(adSlot, new MYladyTTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        String errMsg = "code=" + code + ";msg:" + message;
                        ULLog.e(TAG, "showBannerAdv----onError: " + errMsg);
                        // removeBannerView runs with false, so it drops the container silently. A
                        // later request for the same advId then finds no container and starts a
                        // fresh load.
                        removeBannerView(bannerJsonMap.get(advId), false);
                        showNextAdv(advType.typeBanner, bannerJsonMap.get(advId), isStopDispatch);
                        ULEventDispatcher.getInstance().dispatchEventWith(
                                "eventShowToutiaoAdvCallBack", errMsg);
                        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                                ULTool.getStrArray(String.valueOf(3), TAG, "banner", "failed", errMsg, advGroupId,
                                        advId, advEventDesc, "", bannerId));
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<MYladyTTNativeExpressAd> ads) {
                        ULLog.i(TAG, "showBannerAdv----onBannerAdLoad: 加载成功");
                        // An empty or null list follows the same teardown and hand-off as onError.
                        if(ads == null || ads.size() == 0) {
                            removeBannerView(bannerJsonMap.get(advId), false);
                            showNextAdv(advType.typeBanner, bannerJsonMap.get(advId), isStopDispatch);
                            ULEventDispatcher.getInstance().dispatchEventWith(
                                    "eventShowToutiaoAdvCallBack", "ad is null");
                            ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                                    ULTool.getStrArray(String.valueOf(3), TAG, "banner", "failed", "ad is null",
                                            advGroupId, advId, advEventDesc, "", bannerId));
                            return;
                        }
                        // Only the first returned ad is kept, both in the shared field and in the
                        // map entry for this advId. The map entry is what removeBannerView later
                        // destroys.
                        bannerExpressAd = ads.get(0);
                        //设置轮播间隔 30s
                        bannerExpressAd.setSlideIntervalTime(30000);
                        bannerExpressAdMap.put(advId, bannerExpressAd);
                        // Banner clicks call showClicked and report clicked on every click; unlike
                        // the other kinds, there is no isClicked gate. onAdShow sends showAdv and
                        // a success report.
                        bannerExpressAd.setExpressInteractionListener(new MYladyTTNativeExpressAd.ExpressAdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {
                                ULLog.i(TAG, "showBannerAdv----onAdClicked");
                                showClicked(advType.typeBanner, bannerJsonMap.get(advId));
                                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                                        ULTool.getStrArray(String.valueOf(3), TAG, "banner", "clicked", "", advGroupId,
                                                advId, advEventDesc, "", bannerId));
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                                ULLog.i(TAG, "showBannerAdv----onAdShow");
                                showAdv(advType.typeBanner, bannerJsonMap.get(advId));
                                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                                        ULTool.getStrArray(String.valueOf(3), TAG, "banner", "success", "", advGroupId,
                                                advId, advEventDesc, "", bannerId));
                            }

                            @Override
                            public void onRenderFail(View view, String msg, int code) {
                                String errMsg = "code=" + code + ";msg:" + msg;
                                ULLog.i(TAG, "showBannerAdv----onRenderFail:" + errMsg);
                                // A render failure gets the same treatment as a load error: silent
                                // removal, next network, callback event, failed report.
                                removeBannerView(bannerJsonMap.get(advId), false);
                                showNextAdv(advType.typeBanner, bannerJsonMap.get(advId), isStopDispatch);
                                ULEventDispatcher.getInstance().dispatchEventWith(
                                        "eventShowToutiaoAdvCallBack", errMsg);
                                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                                        ULTool.getStrArray(String.valueOf(3), TAG, "banner", "failed", errMsg, advGroupId,
                                                advId, advEventDesc, "", bannerId));
                            }

                            @Override
                            public void onRenderSuccess(View view, float width, float height) {
                                ULLog.i(TAG, "showBannerAdv----onRenderSuccess");
                                // The view is placed only if the container still exists. If
                                // removeBannerView already ran for this advId, the rendered view
                                // is not attached. removeAllViews keeps one ad view per container
                                // if rendering succeeds again.
                                RelativeLayout container = bannerContainerMap.get(advId);
                                if (container != null) {
                                    container.removeAllViews();
                                    RelativeLayout.LayoutParams adLayoutParams = new RelativeLayout.LayoutParams(
                                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    adLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                                    // The gravity was captured when the request was handled, so a
                                    // config change after that does not move an already loading
                                    // banner.
                                    if (gravity.equals("bottom")) {
                                        adLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                                    } else {
                                        adLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                                    }
                                    container.addView(view, adLayoutParams);
                                }
                            }
                        });
                        //设置不喜欢回调
                        bannerExpressAd.setDislikeCallback(mActivity, new MYladyTTAdDislike.DislikeInteractionCallback() {
                            @Override
                            public void onSelected(int position, String value) {
                                ULLog.i(TAG, "showBannerAdv----onSelected");
                                removeBannerView(bannerJsonMap.get(advId), false);
                                showClose(advType.typeBanner, bannerJsonMap.get(advId));
                            }

                            @Override
                            public void onCancel() {
                                ULLog.i(TAG, "showBannerAdv----onCancel");
                            }
                        });
                        // A download listener is attached only for interaction type 4. Pauses and
                        // failures toast on the banner's activity.
                        if (bannerExpressAd.getInteractionType() == 4) {
                            bannerExpressAd.setDownloadListener(new MYladyTTAppDownloadListener() {
                                @Override
                                public void onIdle() {
                                    ULLog.i(TAG, "showBannerAdv----onIdle");
                                }

                                @Override
                                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                    ULLog.i(TAG, "showBannerAdv----onDownloadActive");
                                    if (!mHasShowBannerDownloadActive) {
                                        mHasShowBannerDownloadActive = true;
                                    }
                                }

                                @Override
                                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                    ULLog.i(TAG, "showBannerAdv----onDownloadPaused");
                                    Toast.makeText(mActivity, "下载暂停，点击图片继续", Toast.LENGTH_SHORT).show();
                                    mHasShowBannerDownloadActive = false;
                                }

                                @Override
                                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                    ULLog.i(TAG, "showBannerAdv----onDownloadFailed");
                                    Toast.makeText(mActivity, "下载失败，点击图片重新下载", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onInstalled(String fileName, String appName) {
                                    ULLog.i(TAG, "showBannerAdv----onInstalled");
                                }

                                @Override
                                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                    ULLog.i(TAG, "showBannerAdv----onDownloadFinished");
                                }
                            });
                        }
                        // Called after all listeners are set, so the render result reaches
                        // onRenderSuccess or onRenderFail.
                        bannerExpressAd.render(); //调用render开始渲染广告
                    }
                });
            }
        });
    }

    /**
     * Makes a hidden container visible again and reports showAdv directly. No load runs and no
     * success report is sent, since the SDK view stayed inside the container while it was hidden.
     * runOnUiThread runs at once when it is called from the main thread, as it is from
     * showBannerAdv.
     */
    private void showBannerView(final Activity mActivity, final JsonObject bannerJson) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String advId = ULTool.GetJsonVal(bannerJson, "advId", "");
                RelativeLayout container = bannerContainerMap.get(advId);
                if (container != null) {
                    container.setVisibility(View.VISIBLE);
                    showAdv(advType.typeBanner, bannerJson);
                }
            }
        });
    }

    /**
     * Only sets the container to GONE. The container, the ad and all map entries are kept, so the
     * next showBannerAdv for this advId reuses them. With isClientCloseBanner true, the close
     * request gets a success result if a container exists and a failed result if not. With false,
     * no result is sent.
     */
    private void hideBannerView(final JsonObject bannerJson, final boolean isClientCloseBanner) {
        // 在主线程中进行Ad相关逻辑操作
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String advId = ULTool.GetJsonVal(bannerJson, "advId", "");
                RelativeLayout container = bannerContainerMap.get(advId);
                if (container != null) {
                    container.setVisibility(View.GONE);
                    if (isClientCloseBanner) {
                        showCloseResultSuccess(bannerJson);
                    }
                } else {
                    // 当前无banner展示，强制关闭，则直接返回失败
                    if (isClientCloseBanner) {
                        ULLog.e(TAG, "当前无banner展示,关闭消息直接返回失败!");
                        showCloseResultFailed(bannerJson);
                    }
                }
            }
        });
    }

    /**
     * Full teardown for one advId: it empties and detaches the container, destroys the SDK ad and
     * removes both the container and ad entries, while bannerJsonMap keeps its entry. The ad is
     * destroyed only when a container was found. The close result follows the same rule as in
     * hideBannerView.
     */
    private void removeBannerView(final JsonValue json, final boolean isClientCloseBanner) {
        // 在主线程中进行Ad相关逻辑操作
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JsonObject bannerJson = json.asObject();
                String advId = ULTool.GetJsonVal(bannerJson, "advId", "");
                RelativeLayout container = bannerContainerMap.get(advId);
                MYladyTTNativeExpressAd ttNativeExpressAd = bannerExpressAdMap.get(advId);
                if (container != null) {
                    container.removeAllViews();
                    // Both removal calls run before the container is detached from its parent and
                    // forgotten.
                    container.removeAllViewsInLayout();
                    ((ViewGroup) container.getParent()).removeView(container);
                    bannerContainerMap.remove(advId);
                    if(ttNativeExpressAd != null) {
                        ttNativeExpressAd.destroy();
                        bannerExpressAdMap.remove(advId);
                    }
                    if (isClientCloseBanner) {
                        showCloseResultSuccess(bannerJson);
                    }
                } else {
                    // 当前无banner展示，强制关闭，则直接返回失败
                    if (isClientCloseBanner) {
                        ULLog.e(TAG, "当前无banner展示,关闭消息直接返回失败!");
                        showCloseResultFailed(bannerJson);
                    }
                }
            }
        });
    }

    /**
     * Reports the request with interId even when the full-screen path is taken; that path's later
     * reports carry fullVideoId instead. A config value of 1 chooses full-screen video. Anything
     * else, including the default 0, chooses the express interstitial. Both helpers run inside
     * this main-thread post.
     */
    @Override
    public void showInterstitialAdv(JsonValue strData) {
        final JsonObject interJson = strData.asObject();
        // 在主线程中进行Ad相关逻辑操作
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String advId = interJson.get("advId").asString();
                String advGroupId = getBaseAdvInfoGroupIdById(advId);
                String advEventDesc = ULTool.GetJsonVal(interJson, "tag", "");
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                        ULTool.getStrArray(String.valueOf(3), TAG, "interstitial", "branchAdvRequest", "", advGroupId,
                                advId, advEventDesc, "", interId));
                if("1".equals(ULTool.getCopOrConfigString("s_sdk_adv_toutiao_open_fullvideo", "0"))) {
                    showFullVideoAdv(interJson);
                } else {
                    showNormalInterAdv(interJson);
                }
            }
        });
    }

    /**
     * Reached from showInterstitialAdv's posted runnable and, as a fallback, from the full-screen
     * video failure callbacks with the same JSON. advId, group id and tag are looked up again
     * inside each callback rather than captured once. Failures hand over to showNextAdv, and
     * showing waits for a successful render.
     */
    private void showNormalInterAdv(final JsonObject normalInterJson) {
        float density = NorroViaManager.getGameActivity().getResources().getDisplayMetrics().density;
        float width = ULTool.getScreenWidth(NorroViaManager.getGameActivity()) / density;
        float height;
        if (ULTool.isLandscape(NorroViaManager.getGameActivity())) {
            // In landscape a fifth of the width in dp is used, for example 2400 px / 3.0 / 5 =
            // 160. In portrait the width in dp is used, for example 1080 px / 3.0 = 360.
            height = width / 5;
        } else {
            height = width;
        }
        MYladyAdSlot adSlot = new MYladyAdSlot.Builder()
                .setCodeId(interId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(height, 0) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)
                .build();
        if (interAdNative == null) {
            interAdNative = ttAdManager.createAdNative(NorroViaManager.getGameActivity());
        }
        // The flag is read from the JSON that was passed in, and isClicked is reset so this load
        // sends at most one clicked report.
        final boolean isStopDispatch = ULTool.GetJsonValBoolean(normalInterJson, "isStopDispatch", false);
        isClicked = false;
        interAdNative.loadInteractionExpressAd(adSlot, new MYladyTTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                String errMsg = "code=" + code + ";msg:" + message;
                ULLog.e(TAG, "showNormalInterAdv----onError: " + errMsg);
                // The hand-off to the next network comes before the callback event and the failed
                // report, as in the other error paths.
                showNextAdv(advType.typeInterstitial, normalInterJson, isStopDispatch);
                ULEventDispatcher.getInstance().dispatchEventWith(
                        "eventShowToutiaoAdvCallBack", errMsg);
                String advId = normalInterJson.get("advId").asString();
                String advGroupId = getBaseAdvInfoGroupIdById(advId);
                String advEventDesc = ULTool.GetJsonVal(normalInterJson, "tag", "");
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                        ULTool.getStrArray(String.valueOf(3), TAG, "interstitial", "failed", errMsg, advGroupId,
                                advId, advEventDesc, "", interId));
            }

            @Override
            public void onNativeExpressAdLoad(List<MYladyTTNativeExpressAd> ads) {
                ULLog.i(TAG, "showNormalInterAdv----onInteractionAdLoad: 加载成功");
                if(ads == null || ads.size() == 0) {
                    showNextAdv(advType.typeInterstitial, normalInterJson, isStopDispatch);
                    ULEventDispatcher.getInstance().dispatchEventWith(
                            "eventShowToutiaoAdvCallBack", "ad is null");
                    String advId = normalInterJson.get("advId").asString();
                    String advGroupId = getBaseAdvInfoGroupIdById(advId);
                    String advEventDesc = ULTool.GetJsonVal(normalInterJson, "tag", "");
                    ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                            ULTool.getStrArray(String.valueOf(3), TAG, "interstitial", "failed", "ad is null", advGroupId,
                                    advId, advEventDesc, "", interId));
                    return;
                }
                // The ad is kept in a field so onRenderSuccess can show it and onDisposeModule can
                // destroy it. A newer load destroys the older ad before replacing it.
                if (interExpressAd != null) {
                    interExpressAd.destroy();
                }
                interExpressAd = ads.get(0);
                // Each click calls showClicked, but only the first since the last reset sends the
                // clicked report. Success is reported at onAdShow, and dismissal only calls
                // showClose.
                interExpressAd.setExpressInteractionListener(new MYladyTTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        ULLog.i(TAG, "showNormalInterAdv----onAdClicked:");
                        showClicked(advType.typeInterstitial, normalInterJson);
                        String advId = normalInterJson.get("advId").asString();
                        String advGroupId = getBaseAdvInfoGroupIdById(advId);
                        String advEventDesc = ULTool.GetJsonVal(normalInterJson, "tag", "");
                        if(!isClicked) {
                            ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                                    ULTool.getStrArray(String.valueOf(3), TAG, "interstitial", "clicked", "", advGroupId,
                                            advId, advEventDesc, "", interId));
                        }
                        isClicked = true;
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        ULLog.i(TAG, "showNormalInterAdv----onAdShow:");
                        showAdv(advType.typeInterstitial, normalInterJson);
                        String advId = normalInterJson.get("advId").asString();
                        String advGroupId = getBaseAdvInfoGroupIdById(advId);
                        String advEventDesc = ULTool.GetJsonVal(normalInterJson, "tag", "");
                        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                                ULTool.getStrArray(String.valueOf(3), TAG, "interstitial", "success", "", advGroupId,
                                        advId, advEventDesc, "", interId));
                    }

                    @Override
                    public void onAdDismiss() {
                        ULLog.i(TAG, "showNormalInterAdv----onAdDismiss:");
                        showClose(advType.typeInterstitial, normalInterJson);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        String errMsg = "code=" + code + ";msg:" + msg;
                        ULLog.i(TAG, "showNormalInterAdv----onRenderFail: msg = " + msg + "; code = " + code);
                        showNextAdv(advType.typeInterstitial, normalInterJson, isStopDispatch);
                        ULEventDispatcher.getInstance().dispatchEventWith(
                                "eventShowToutiaoAdvCallBack", errMsg);
                        String advId = normalInterJson.get("advId").asString();
                        String advGroupId = getBaseAdvInfoGroupIdById(advId);
                        String advEventDesc = ULTool.GetJsonVal(normalInterJson, "tag", "");
                        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                                ULTool.getStrArray(String.valueOf(3), TAG, "interstitial", "failed", errMsg, advGroupId,
                                        advId, advEventDesc, "", interId));
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        ULLog.i(TAG, "showNormalInterAdv----onRenderSuccess:");
                        // Display happens only after render succeeds. It uses the game activity
                        // current at this moment and the ad stored in the field.
                        interExpressAd.showInteractionExpressAd(NorroViaManager.getGameActivity());
                    }
                });
                // A download listener is attached only for interaction type 4. It toasts on pause
                // and failure and clears mHasShowInterDownloadActive on idle and pause.
                if (interExpressAd.getInteractionType() == 4) {
                    interExpressAd.setDownloadListener(new MYladyTTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                            ULLog.i(TAG, "showNormalInterAdv----onIdle:点击开始下载");
                            mHasShowInterDownloadActive = false;
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            ULLog.i(TAG, "showNormalInterAdv----onDownloadActive:下载中");
                            if (!mHasShowInterDownloadActive) {
                                mHasShowInterDownloadActive = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            ULLog.i(TAG, "showNormalInterAdv----onDownloadPaused:下载暂停");
                            mHasShowInterDownloadActive = false;
                            Toast.makeText(NorroViaManager.getGameActivity(), "下载暂停，点击下载区域继续", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            ULLog.i(TAG, "showNormalInterAdv----onDownloadFailed:下载失败");
                            Toast.makeText(NorroViaManager.getGameActivity(), "下载失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            ULLog.i(TAG, "showNormalInterAdv----onDownloadFinished:下载完成");
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            ULLog.i(TAG, "showNormalInterAdv----onInstalled:安装完成");
                        }
                    });
                }
                // Rendering starts after the listeners are attached, so onRenderSuccess can show
                // the ad.
                interExpressAd.render(); // 调用render开始渲染广告
            }
        });
    }

    /**
     * Full-screen video variant of the interstitial. A load error or null ad falls back to
     * showNormalInterAdv with the same JSON rather than to showNextAdv, and sends no failed report
     * of its own; the fallback reports its own outcome. On success the ad is shown right from the
     * load callback.
     */
    private void showFullVideoAdv(final JsonObject fullVideoJson) {
        String advId = fullVideoJson.get("advId").asString();
        String advGroupId = getBaseAdvInfoGroupIdById(advId);
        final String advEventDesc = ULTool.GetJsonVal(fullVideoJson, "tag", "");
        MYladyAdSlot adSlot = new MYladyAdSlot.Builder()
                .setCodeId(fullVideoId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(adOrientation)
                .build();
        if (fullVideoAdNative == null) {
            fullVideoAdNative = ttAdManager.createAdNative(NorroViaManager.getGameActivity());
        }
        // Reset here, and reset again by showNormalInterAdv if this load falls back to it.
        isClicked = false;
        fullVideoAdNative.loadFullScreenVideoAd(adSlot, new MYladyTTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                ULLog.e(TAG, "showFullVideoAdv----onError: errorCode = " + errorCode + "; errorMsg = " + errorMsg);
                // Only the callback event records this failure. The account-task report comes
                // later from the express interstitial path.
                showNormalInterAdv(fullVideoJson);
                ULEventDispatcher.getInstance().dispatchEventWith("eventShowToutiaoAdvCallBack",
                        "全屏视频:errorCode = " + errorCode + "; errorMsg = " + errorMsg);
            }

            @Override
            public void onFullScreenVideoAdLoad(MYladyTTFullScreenVideoAd ad) {
                ULLog.i(TAG, "showFullVideoAdv----onFullScreenVideoAdLoad: ");
                if(ad == null) {
                    showNormalInterAdv(fullVideoJson);
                    ULEventDispatcher.getInstance().dispatchEventWith("eventShowToutiaoAdvCallBack",
                            "mttFullVideoAd is null");
                    return;
                }
                // Show calls showAdv and reports success. The first bar click reports clicked, and
                // every click calls showClicked. Close calls showClose. Completion and skip only
                // log, so a skipped full-screen video still ends with showClose when it closes.
                ad.setFullScreenVideoAdInteractionListener(new MYladyTTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        ULLog.i(TAG, "showFullVideoAdv----onAdShow: ");
                        showAdv(advType.typeInterstitial, fullVideoJson);
                        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                                ULTool.getStrArray(String.valueOf(3), TAG, "interstitial", "success", "", advGroupId,
                                        advId, advEventDesc, "", fullVideoId));
                    }
                    @Override
                    public void onAdVideoBarClick() {
                        ULLog.i(TAG, "showFullVideoAdv----onAdVideoBarClick: ");
                        showClicked(advType.typeInterstitial, fullVideoJson);
                        if(!isClicked) {
                            ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                                    ULTool.getStrArray(String.valueOf(3), TAG, "interstitial", "clicked", "", advGroupId,
                                            advId, advEventDesc, "", fullVideoId));
                        }
                        isClicked = true;
                    }
                    @Override
                    public void onAdClose() {
                        ULLog.i(TAG, "showFullVideoAdv----onAdClose: ");
                        showClose(advType.typeInterstitial, fullVideoJson);
                    }
                    @Override
                    public void onVideoComplete() {
                        ULLog.i(TAG, "showFullVideoAdv----onVideoComplete: ");
                    }
                    @Override
                    public void onSkippedVideo() {
                        ULLog.i(TAG, "showFullVideoAdv----onSkippedVideo: ");
                    }
                });
                // A download listener is attached only for interaction type 4. Pauses and failures
                // toast on the game activity.
                if (ad.getInteractionType() == 4) {
                    ad.setDownloadListener(new MYladyTTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                            ULLog.i(TAG, "showFullVideoAdv----onIdle: 点击下载");
                            mHasShowFullVideoDownloadActive = false;
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            ULLog.i(TAG, "showFullVideoAdv----onDownloadActive: 下载中，点击下载区域暂停");
                            if (!mHasShowFullVideoDownloadActive) {
                                mHasShowFullVideoDownloadActive = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            ULLog.i(TAG, "showFullVideoAdv----onDownloadPaused: 下载暂停，点击下载区域继续");
                            Toast.makeText(NorroViaManager.getGameActivity(), "下载暂停，点击下载区域继续", Toast.LENGTH_SHORT).show();
                            mHasShowFullVideoDownloadActive = false;
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            ULLog.e(TAG, "showFullVideoAdv----onDownloadFailed: 下载失败，点击下载区域重新下载");
                            Toast.makeText(NorroViaManager.getGameActivity(), "下载失败，点击下载区域重新下载", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            ULLog.i(TAG, "showFullVideoAdv----onDownloadFinished: 下载完成");
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            ULLog.i(TAG, "showFullVideoAdv----onInstalled: 安装完成，点击下载区域打开");
                        }
                    });
                }
                // Shown straight from the load callback on the game activity.
                ad.showFullScreenVideoAd(NorroViaManager.getGameActivity());
            }

            @Override
            public void onFullScreenVideoCached() {
                ULLog.i(TAG, "showFullVideoAdv----onFullScreenVideoCached: ");
            }
        });
    }

    /**
     * Gift, URL, icon and embedded requests do nothing. onConstructorAdv disables priority for
     * these same four types.
     */
    @Override
    public void showGiftAdv(JsonValue strData) {

    }

    @Override
    public void showUrlAdv(JsonValue strData) {

    }

    @Override
    public void showIconAdv(JsonValue strData) {

    }

    @Override
    public void showEmbeddedAdv(JsonValue strData) {

    }

    /**
     * Acts only when the base adv info gives advId the type banner; other types are ignored. If
     * ULRequestManager still reports the open request for this JSON as pending, showFailed is sent
     * first with the stored banner JSON. The banner is then hidden rather than removed, and
     * hideBannerView answers the close request.
     */
    @Override
    public void closeAdv(JsonValue strData) {
        JsonObject json = strData.asObject();
        String advId = ULTool.GetJsonVal(json, "advId", "");
        final String advTypeName = getBaseAdvInfoTypeById(advId);
        if("banner".equals(advTypeName)) {
            if(ULRequestManager.getRequestTaskState("/c/openAdv", strData.asObject())) {
                ULLog.e(TAG, "banner请求中被强制中断,直接返回失败");
                showFailed(advType.typeBanner, bannerJsonMap.get(advId));
            }
            hideBannerView(strData.asObject(), true);
        }
    }

    /**
     * Each of the four show events is routed to its show method and stops immediate propagation,
     * so later listeners for that event do not run. Handlers cast event.data to JsonValue, so
     * dispatchers must send that type. Every registration passes -1 as the second argument.
     */
    private void addListener() {
        ULEventDispatcher.getInstance().addEventListener("eventShowToutiaoSplashAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                //取消事件冒泡
                event.stopImmediatePropagation();
                showSplashAdv((JsonValue) event.data);
            }
        });
        ULEventDispatcher.getInstance().addEventListener("eventShowToutiaoVideoAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                //取消事件冒泡
                event.stopImmediatePropagation();
                showVideoAdv((JsonValue) event.data);
            }
        });
        ULEventDispatcher.getInstance().addEventListener("eventShowToutiaoInterAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                //取消事件冒泡
                event.stopImmediatePropagation();
                showInterstitialAdv((JsonValue) event.data);
            }
        });
        ULEventDispatcher.getInstance().addEventListener("eventShowToutiaoBannerAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                //取消事件冒泡
                event.stopImmediatePropagation();
                showBannerAdv((JsonValue) event.data);
            }
        });
        // Unlike the show events, the close event is not stopped here, so other listeners for it
        // still run after closeAdv.
        ULEventDispatcher.getInstance().addEventListener("/c/closeAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                closeAdv((JsonValue) event.data);
            }
        });
    }


    /**
     * The last interstitial and every banner are destroyed, and the banner containers are taken
     * off the activity.
     */
    @Override
    public void onDisposeModule() {
        // Runs directly on the calling thread rather than through a main-thread post.
        if(interExpressAd != null) {
            interExpressAd.destroy();
            interExpressAd = null;
        }
        for (MYladyTTNativeExpressAd ad : bannerExpressAdMap.values()) {
            ad.destroy();
        }
        bannerExpressAdMap.clear();
        // Each container is detached from the view its addContentView call gave it, then the map
        // is emptied.
        for (RelativeLayout container : bannerContainerMap.values()) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        bannerContainerMap.clear();
        // The last banner ad is destroyed through the field after the map loop, then the field is
        // cleared.
        if(bannerExpressAd != null) {
            bannerExpressAd.destroy();
            bannerExpressAd = null;
        }
        // Clearing the loaders makes each later show call create a new one from ttAdManager, which
        // is kept, against the activity current at that time.
        if(interAdNative != null) {
            interAdNative = null;
        }
        if(videoAdNative != null) {
            videoAdNative = null;
        }
        if(bannerAdNative != null) {
            bannerAdNative = null;
        }
        if(fullVideoAdNative != null) {
            fullVideoAdNative = null;
        }
    }

    /**
     * The base-class result hooks are empty because outcomes are reported from the SDK callbacks
     * above. onResultChannelInfo returns null.
     */
    @Override
    public void onShowSuccess(advType type) {

    }

    @Override
    public void onShowCancel(advType type) {

    }

    @Override
    public void onShowFailed(advType type) {

    }

    @Override
    public JsonObject onResultChannelInfo(JsonObject channel) {
        return null;
    }

    @Override
    public void onSplashCreate() {

    }

    @Override
    public void onSplashStart() {
        ULLog.i(TAG, "onSplashStart: ");
    }

    /**
     * When the splash activity comes back to the foreground after it was stopped, for example
     * after the user left the screen and returned, the splash is removed through calcCanJump.
     */
    @Override
    public void onSplashResume() {
        ULLog.i(TAG, "onSplashResume: ");
        if(mCanJump) {
            calcCanJump();
        }
    }

    @Override
    public void onSplashPause() {
        ULLog.i(TAG, "onSplashPause: ");
    }

    @Override
    public void onSplashStop() {
        ULLog.i(TAG, "onSplashStop: ");
        // Arms the resume check above. Nothing in this class sets the flag back to false.
        mCanJump = true;
    }

    @Override
    public void onSplashRestart() {
        ULLog.i(TAG, "onSplashRestart: ");
    }

    @Override
    public void onSplashDestroy() {
        ULLog.i(TAG, "onSplashDestroy: ");
    }

    @Override
    public void onSplashActivityResult(int requestCode, int resultCode, Intent data) {
        ULLog.i(TAG, "onSplashActivityResult");
    }

    @Override
    public void onSplashDispatchTouchEvent(MotionEvent ev) {

    }
}
