/*
 * Serves interstitial and rewarded-video ads through the Mimo ad SDK for the module's ad
 * framework, and leaves the other ad types to other providers. Requests come in through the
 * base-class show methods or through two dispatcher events. An interstitial first tries a
 * news-feed ad in a dimmed full-screen overlay and falls back to a standard interstitial; when
 * that also fails, the request is passed to the next provider through showNextAdv. Workers are
 * kept in fields, created and loaded on the main looper, and recycled before they are replaced and
 * on dispose. Progress is reported through "eventULAccountTask" status arrays and
 * "eventShowXiaomiAdvCallBack" reason strings, while a static flag drives removal of the splash
 * screen.
 */
package cn.norrovia.module.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.norrovia.base.ULLog;
import cn.norrovia.base.ULModuleBaseAdv;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.ULSplashActivity;
import cn.norrovia.base.myinterface.ULILifeCycle;
import cn.norrovia.base.myinterface.ULISplashLifeCycle;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.module.application.ApplicationULXiaomiAdv;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.ad.IRewardVideoAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.xiaomi.ad.common.pojo.AdType;

public class ULXiaomiAdv extends ULModuleBaseAdv implements ULILifeCycle,ULISplashLifeCycle{

	private static final String TAG = "ULXiaomiAdv";

	/**
	 * One-method callback that showSingleNewsFeedAdv runs whenever the news-feed attempt cannot
	 * start or fails, so showInterstitialAdv can fall back to the standard interstitial.
	 */
	interface showADFailedCallback {
		void onFailed();
	}

	/**
	 * Full-screen container the news-feed ad is drawn into; each news-feed attempt builds a new
	 * one and detaches the old one from its parent.
	 */
	private RelativeLayout interstitialRelativeLayout = null;
	private IAdWorker mInterstitialAdWorker;
	private IAdWorker mSingleNewsFeedAdWorker;
	/**
	 * Both loading flags are set only after load() returns without throwing, and cleared in that
	 * worker's onAdLoaded or onAdFailed; while one is true, new requests of that kind skip the
	 * worker entirely.
	 */
	private boolean interstitialLoading = false;
	private boolean singleNewsFeedAdLoading = false;
	/**
	 * Set by onVideoComplete and read in onAdDismissed to decide between a rewarded close and a
	 * failure, then reset to false there.
	 */
	private boolean isVideoPlayComplete=false;
	private IRewardVideoAdWorker rewardVideoAdWorker = null;
	/**
	 * Minimum gap in milliseconds between interstitial requests; the default of 60000 is
	 * overwritten from config in initModuleAdv.
	 */
	private long interstitialCD = 60 * 1000;
	/**
	 * Epoch milliseconds of the last interstitial request that passed the cooldown; starting at 0
	 * lets the first request through, because the current time is far larger than the cooldown.
	 */
	private long lastInterRequestTime = 0;

    @Override
    public void onInitModule() {
		ULLog.i(TAG, "onInitModule!");
    }

	@Override
	public void initModuleAdv() {
		addListener();
		// Long.parseLong throws NumberFormatException on a non-numeric config value; because the
		// listeners are added first, they are registered even in that case.
		interstitialCD = Long.parseLong(ULTool.getCopOrConfigString("i_sdk_adv_xiaomi_inter_request_cd", "60000"));
	}

	@Override
	public void onConstructorAdv() {
		// Marks the ad types this module does not serve; of the show methods here, only
		// interstitial and video have bodies.
		setDisableAdvPriority(
				advType.typeSplash,
				advType.typeBanner,
				advType.typeUrl,
				advType.typeIcon,
				advType.typeGift,
				advType.typeEmbedded
		);
	}

	@Override
	public void onShowSuccess(advType type) {

	}

	@Override
	public void onShowFailed(advType type) {

	}

	@Override
	public void onShowCancel(advType type) {

	}

	private void addListener() {
		// Registered with priority -1; stopImmediatePropagation consumes the event so no later
		// listener of the same name handles it. event.data must be a JSON object with a string
		// "advId", or the cast or asObject call throws.
		ULEventDispatcher.getInstance().addEventListener("eventShowXiaomiInterAdv", -1, new ULEvent.EventCallBack() {
			@Override
			public void callEvent(ULEvent event) {
				event.stopImmediatePropagation();
				ULXiaomiAdv.this.showInterstitialAdv((JsonValue) event.data);
			}
		});

		ULEventDispatcher.getInstance().addEventListener("eventShowXiaomiVideoAdv", -1, new ULEvent.EventCallBack() {
			@Override
			public void callEvent(ULEvent event) {
				event.stopImmediatePropagation();
				ULXiaomiAdv.this.showVideoAdv((JsonValue) event.data);
			}
		});
	}

	@Override
	public void showInterstitialAdv(JsonValue data) {
		final JsonObject interJson = data.asObject();
		final String advId =interJson.get("advId").asString();
		final String advGroupId = ULModuleBaseAdv.getBaseAdvInfoGroupIdById(advId);
		final String advEventDesc = ULTool.GetJsonVal(interJson, "tag", "");

		// The request is reported before any check, so a request later rejected by the cooldown or
		// by SDK init still counts. The array holds "3", the tag, the ad kind, the status, a
		// reason, the group id, the ad id, the tag text, an empty field and a slot id.
		ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), TAG, "interstitial", "branchAdvRequest", "", advGroupId, advId, advEventDesc, "", ""));

		// Example with interstitialCD 60000 and a last request at 100000: a call at 130000 gives
		// 30000 < 60000 and is passed to the next provider, while a call at 160000 gives 60000,
		// which is not less, and goes on. Rejected calls don't move the timestamp, so they don't
		// extend the window.
		if (System.currentTimeMillis() - lastInterRequestTime < interstitialCD) {
			ULLog.e(TAG, "showInterstitialAdv:不能连续请求广告，间隔为" + interstitialCD + "毫秒");
			boolean isStopDispatch = ULTool.GetJsonValBoolean(interJson, "isStopDispatch", false);
			showNextAdv(advType.typeInterstitial, interJson, isStopDispatch);
			ULEventDispatcher.getInstance().dispatchEventWith("eventShowXiaomiAdvCallBack", "不能连续请求广告，间隔为" + interstitialCD + "毫秒");
			return;
		}
		// The timestamp is set before the init check, so a request that fails because the SDK is
		// not initialised still starts a cooldown.
		lastInterRequestTime = System.currentTimeMillis();

		if(!ApplicationULXiaomiAdv.isAdvSdkInitSuccess){
			final boolean isStopDispatch = ULTool.GetJsonValBoolean(interJson, "isStopDispatch", false);
			showNextAdv(advType.typeInterstitial, interJson, isStopDispatch);
			ULEventDispatcher.getInstance().dispatchEventWith("eventShowXiaomiAdvCallBack", "adv init failed");
			ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), TAG, "interstitial", "failed", "adv init failed", advGroupId, advId, advEventDesc, "", ""));
			return;
		}

		// The news-feed ad is tried first; only its failure callback leads to the standard
		// interstitial.
		showSingleNewsFeedAdv(new showADFailedCallback() {
			@Override
			public void onFailed() {
				showNormalInterstitialAdv(interJson);
			}
		}, interJson);
	}

	private void showSingleNewsFeedAdv(final showADFailedCallback callback, final JsonObject interJson) {
		// Posted to the main looper because this run builds views and adds them to the game
		// activity.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				final String advId =interJson.get("advId").asString();
				final String advGroupId = ULModuleBaseAdv.getBaseAdvInfoGroupIdById(advId);
				final String advEventDesc = ULTool.GetJsonVal(interJson, "tag", "");
				// The config value is split on '|' (escaped because the separator is a regex) and
				// one slot id is taken from it; the same id is put into every report for this
				// attempt.
				final String singleNewsFeedAdID = ULTool.getRandomParamBySplit(ULTool.getCopOrConfigString("s_sdk_adv_xiaomi_singleid", ""), "\\|");
				// While an earlier load is pending, its worker and overlay stay, and this request
				// falls back to the regular interstitial.
				if (singleNewsFeedAdLoading) {
					callback.onFailed();
					return;
				}
				// Each call adds a new full-screen overlay and takes the previous one off the
				// activity; an overlay is emptied and hidden on click, dismiss or failure.
				if (interstitialRelativeLayout != null) {
					((ViewGroup) interstitialRelativeLayout.getParent()).removeView(interstitialRelativeLayout);
				}
				// The overlay is clickable so it takes touches meant for the game beneath. Alpha
				// 77 of 255 dims the screen by about 30%, and the overlay stays invisible until an
				// ad has loaded.
				interstitialRelativeLayout = new RelativeLayout(NorroViaManager.getGameActivity());
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				interstitialRelativeLayout.setClickable(true);
				interstitialRelativeLayout.setBackgroundColor(Color.argb(77, 0, 0, 0));
				interstitialRelativeLayout.setVisibility(View.INVISIBLE);
				NorroViaManager.getGameActivity().addContentView(interstitialRelativeLayout, layoutParams);
				try {
					// The previous worker is released before it is replaced.
					if (mSingleNewsFeedAdWorker != null) {
						mSingleNewsFeedAdWorker.recycle();
					}
					// The worker renders into the overlay rather than the window; the listener
					// below shows the overlay on load and empties and hides it on click or
					// dismiss.
					mSingleNewsFeedAdWorker = AdWorkerFactory.getAdWorker(NorroViaManager.getGameActivity(), interstitialRelativeLayout, new MimoAdListener() {
						@Override
						public void onAdPresent() {
							ULLog.i(TAG, "showSingleNewsFeedAdv----onAdPresent:");
							ULXiaomiAdv.this.showAdv(advType.typeInterstitial, interJson);
							ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), TAG, "interstitial", "success", "", advGroupId, advId, advEventDesc, "", singleNewsFeedAdID));
						}

						@Override
						public void onAdClick() {
							ULLog.i(TAG, "showSingleNewsFeedAdv----onAdClick:");
							interstitialRelativeLayout.removeAllViews();
							interstitialRelativeLayout.setVisibility(View.INVISIBLE);
							ULXiaomiAdv.this.showClicked(advType.typeInterstitial, interJson);
							ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), TAG, "interstitial", "clicked", "", advGroupId, advId, advEventDesc, "", singleNewsFeedAdID));
						}

						@Override
						public void onAdDismissed() {
							ULLog.i(TAG, "showSingleNewsFeedAdv----onAdDismissed:");
							interstitialRelativeLayout.removeAllViews();
							interstitialRelativeLayout.setVisibility(View.INVISIBLE);
							ULXiaomiAdv.this.showClose(advType.typeInterstitial, interJson);
						}

						@Override
						public void onAdFailed(String reason) {
							ULLog.e(TAG, "showSingleNewsFeedAdv----onAdFailed:" + reason);
							interstitialRelativeLayout.setVisibility(View.INVISIBLE);
							// The loading flag is cleared before the fallback runs; otherwise
							// every later request would skip straight to the standard
							// interstitial. The overlay is only hidden here, not emptied.
							singleNewsFeedAdLoading = false;
							callback.onFailed();
							ULEventDispatcher.getInstance().dispatchEventWith("eventShowXiaomiAdvCallBack", "信息流:" + reason);
						}

						@Override
						public void onAdLoaded(int code) {
							ULLog.i(TAG, "showSingleNewsFeedAdv----onAdLoaded:");
							// Cleared before the view is built, so a failure while adding the view
							// still lets the next request try a news-feed ad.
							singleNewsFeedAdLoading = false;
							try {
								interstitialRelativeLayout.setVisibility(View.VISIBLE);
								RelativeLayout.LayoutParams adLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
										ViewGroup.LayoutParams.WRAP_CONTENT);
								adLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
								// The ad view is centred inside the overlay; if building it fails, the
								// overlay is hidden again and the regular interstitial is tried.
								interstitialRelativeLayout.addView(mSingleNewsFeedAdWorker.updateAdView(null, 0),
										adLayoutParams);
							} catch (Exception e) {
								e.printStackTrace();
								interstitialRelativeLayout.setVisibility(View.INVISIBLE);
								callback.onFailed();
							}
						}

						@Override
						public void onStimulateSuccess() {
							ULLog.i(TAG, "showSingleNewsFeedAdv----onStimulateSuccess:");
						}
					}, AdType.AD_STANDARD_NEWSFEED);
				} catch (Exception e) {
					// If creating the worker throws, the new overlay stays attached but invisible,
					// and the standard interstitial is tried.
					e.printStackTrace();
					callback.onFailed();
					return;
				}
				try {
					// The flag is set only if load returns normally; a throwing load leaves it
					// false and goes to the fallback.
					mSingleNewsFeedAdWorker.recycle();
					mSingleNewsFeedAdWorker.load(singleNewsFeedAdID);
					singleNewsFeedAdLoading = true;
				} catch (Exception e) {
					e.printStackTrace();
					callback.onFailed();
				}
			}
		});
	}

	/**
	 * Reads the ids and flags on the caller's thread, then creates a standard interstitial worker
	 * on the main looper, loads it and shows it from onAdLoaded. Failures go to the next provider,
	 * honouring the request's isStopDispatch value.
	 */
	private void showNormalInterstitialAdv(final JsonObject interJson) {
		final String advId =interJson.get("advId").asString();
		final String advGroupId = ULModuleBaseAdv.getBaseAdvInfoGroupIdById(advId);
		final String advEventDesc = ULTool.GetJsonVal(interJson, "tag", "");
		final boolean isStopDispatch = ULTool.GetJsonValBoolean(interJson, "isStopDispatch", false);
		// Same '|'-separated slot selection as the news-feed path, but read from the interstitial
		// id key.
		final String interstitialID = ULTool.getRandomParamBySplit(ULTool.getCopOrConfigString("s_sdk_adv_xiaomi_interid", ""), "\\|");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// While an earlier load is pending, its worker stays and this request is passed
				// on to the next provider.
				if (interstitialLoading) {
					ULXiaomiAdv.this.showNextAdv(advType.typeInterstitial, interJson, isStopDispatch);
					return;
				}
				try {
					// The previous worker is released before it is replaced.
					if (mInterstitialAdWorker != null) {
						mInterstitialAdWorker.recycle();
					}
					// The window's decor view is the container, so the interstitial covers the
					// whole window and not just the content area.
					mInterstitialAdWorker = AdWorkerFactory.getAdWorker(
							NorroViaManager.getGameActivity(),
							(ViewGroup) NorroViaManager.getGameActivity().getWindow().getDecorView(), new MimoAdListener() {
								@Override
								public void onAdPresent() {
									ULLog.i(TAG, "showNormalInterstitialAdv----onAdPresent:");
									ULXiaomiAdv.this.showAdv(advType.typeInterstitial, interJson);
									ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), TAG, "interstitial", "success", "", advGroupId, advId, advEventDesc, "", interstitialID));
								}

								@Override
								public void onAdClick() {
									ULLog.i(TAG, "showNormalInterstitialAdv----onAdClick:");
									ULXiaomiAdv.this.showClicked(advType.typeInterstitial, interJson);
									ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), TAG, "interstitial", "clicked", "", advGroupId, advId, advEventDesc, "", interstitialID));
								}

								@Override
								public void onAdDismissed() {
									ULLog.i(TAG, "showNormalInterstitialAdv----onAdDismissed:");
									ULXiaomiAdv.this.showClose(advType.typeInterstitial, interJson);
								}

								@Override
								public void onAdFailed(String reason) {
									ULLog.e(TAG, "showNormalInterstitialAdv----onAdFailed:" + reason);
									// Cleared before the request is passed on, so the next
									// interstitial request can load again.
									interstitialLoading = false;
									ULXiaomiAdv.this.showNextAdv(advType.typeInterstitial, interJson, isStopDispatch);
									ULEventDispatcher.getInstance().dispatchEventWith("eventShowXiaomiAdvCallBack", "普通插屏:" + reason);
									ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), TAG, "interstitial", "failed", reason, advGroupId, advId, advEventDesc, "", interstitialID));
								}

								@Override
								public void onAdLoaded(int code) {
									ULLog.i(TAG, "showNormalInterstitialAdv----onAdLoaded:");
									// Cleared before show(); an exception from show() is only
									// printed, with no fallback and no failed report.
									interstitialLoading = false;
									try {
										mInterstitialAdWorker.show();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onStimulateSuccess() {
								}
							}, AdType.AD_INTERSTITIAL);
				} catch (Exception e) {
					e.printStackTrace();
					ULXiaomiAdv.this.showNextAdv(advType.typeInterstitial, interJson, isStopDispatch);
					return;
				}
				try {
					mInterstitialAdWorker.load(interstitialID);
					interstitialLoading = true;
				} catch (Exception e) {
					e.printStackTrace();
					ULXiaomiAdv.this.showNextAdv(advType.typeInterstitial, interJson, isStopDispatch);
				}
			}
		});
	}

	@Override
	public void showEmbeddedAdv(JsonValue data) {

	}

	@Override
	public void showGiftAdv(JsonValue data) {

	}

	@Override
	public void showVideoAdv(JsonValue data) {
		// Unlike interstitials, video requests have no cooldown and no loading flag, so each call
		// recycles any existing video worker and starts a new load.
		final JsonObject videoJson = data.asObject();
		final String advId =videoJson.get("advId").asString();
		final String advGroupId = ULModuleBaseAdv.getBaseAdvInfoGroupIdById(advId);
		final String advEventDesc = ULTool.GetJsonVal(videoJson, "tag", "");
		final String videoId = ULTool.getRandomParamBySplit(ULTool.getCopOrConfigString("s_sdk_adv_xiaomi_videoid", ""), "\\|");

		// The video slot id is chosen before the init check, so the request report and any failure
		// report carry the same id.
		ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), TAG, "video", "branchAdvRequest", "", advGroupId, advId, advEventDesc, "", videoId));

		final boolean isStopDispatch = ULTool.GetJsonValBoolean(videoJson, "isStopDispatch", false);
		if(!ApplicationULXiaomiAdv.isAdvSdkInitSuccess){
			showNextAdv(advType.typeVideo, videoJson, isStopDispatch);
			ULEventDispatcher.getInstance().dispatchEventWith("eventShowXiaomiAdvCallBack", "adv init failed");
			ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), TAG, "video", "failed", "adv init failed", advGroupId, advId, advEventDesc, "", videoId));
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					// The previous worker is released before it is replaced.
					if (rewardVideoAdWorker != null) {
						rewardVideoAdWorker.recycle();
					}
					// The slot id is given when the worker is created; load() below takes no id,
					// unlike the interstitial workers.
					rewardVideoAdWorker = AdWorkerFactory.getRewardVideoAdWorker(NorroViaManager.getGameActivity(), videoId, AdType.AD_REWARDED_VIDEO);
					rewardVideoAdWorker.setListener(new MimoRewardVideoListener() {
						@Override
						public void onAdPresent() {
							ULLog.i(TAG, "showVideoAdv----onAdPresent");
							ULXiaomiAdv.this.showAdv(advType.typeVideo, videoJson);
						}
						@Override
						public void onVideoStart() {
							ULLog.i(TAG, "showVideoAdv----onVideoStart");
						}
						@Override
						public void onVideoPause() {
							ULLog.i(TAG, "showVideoAdv----onVideoPause");
						}
						@Override
						public void onVideoComplete() {
							ULLog.i(TAG, "showVideoAdv----onVideoComplete");
							isVideoPlayComplete=true;
						}
						@Override
						public void onAdClick() {
							ULLog.i(TAG, "showVideoAdv----onAdClick");
							ULXiaomiAdv.this.showClicked(advType.typeVideo, videoJson);
							ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), TAG, "video", "clicked", "", advGroupId, advId, advEventDesc, "", videoId));
						}
						@Override
						public void onAdDismissed() {
							ULLog.i(TAG, "showVideoAdv----onAdDismissed");
							// Only a play that reached onVideoComplete counts as rewarded:
							// showClose plus a success report. Closing early calls showFailed and
							// reports "adv not play completed", but does not pass the request to
							// the next provider.
							if(isVideoPlayComplete) {
								ULXiaomiAdv.this.showClose(advType.typeVideo, videoJson);
								ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), TAG, "video", "success", "", advGroupId, advId, advEventDesc, "", videoId));
							}
							else {
								ULLog.e(TAG, "showVideoAdv----onAdClose:视频未播放完就关闭");
								ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), TAG, "video", "failed", "adv not play completed", advGroupId, advId, advEventDesc, "", videoId));
								ULXiaomiAdv.this.showFailed(advType.typeVideo, videoJson);
								ULEventDispatcher.getInstance().dispatchEventWith("eventShowXiaomiAdvCallBack", "adv not play completed");
							}
							// Reset on every dismiss, so each video starts as not completed.
							isVideoPlayComplete = false;
						}

						@Override
						public void onAdLoaded(int code) {
							ULLog.i(TAG, "showVideoAdv----onAdLoaded:" + code);
							try {
								// The video is shown as soon as it has loaded; an exception here
								// is only logged, so nothing further is reported.
								rewardVideoAdWorker.show();
							} catch (Exception ex) {
								ULLog.e(TAG, "Video Ad Load Exception : " + ex);
							}
						}
						@Override
						public void onAdFailed(String reason) {
							ULLog.e(TAG, "showVideoAdv----onAdFailed:" + reason);
							// A failed load is passed to the next provider, and the SDK's reason
							// string is sent as both the callback and the failure report.
							showNextAdv(advType.typeVideo, videoJson, isStopDispatch);
							ULEventDispatcher.getInstance().dispatchEventWith("eventShowXiaomiAdvCallBack", reason);
							ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), TAG, "video", "failed", reason, advGroupId, advId, advEventDesc, "", videoId));
						}

						@Override
						public void onStimulateSuccess() {
							ULLog.i(TAG, "showVideoAdv----onStimulateSuccess");

						}
					});
					// The listener is attached before load, so the load callbacks reach it.
					rewardVideoAdWorker.recycle();
					rewardVideoAdWorker.load();
				} catch (Exception ex) {
					ULLog.e(TAG, "Video Ad Worker Exception : " + ex);
					// Any exception while creating, configuring or loading the worker sends the
					// request to the next provider without a failed report.
					showNextAdv(advType.typeVideo, videoJson, isStopDispatch);
				}
			}
		});
	}

	@Override
	public void closeAdv(JsonValue data) {

	}

	@Override
	public void showSplashAdv(JsonValue data) {

	}

	@Override
	public void showBannerAdv(JsonValue data) {

	}

	@Override
	public void showIconAdv(JsonValue data) {

	}

	@Override
	public void showUrlAdv(JsonValue data) {

	}

    @Override
    public void onDisposeModule() {
		// Runs inside one try, so any recycle exception is only logged and dispose returns
		// normally.
		try {
			// The video and both interstitial workers are released on dispose.
			if (rewardVideoAdWorker != null) {
				rewardVideoAdWorker.recycle();
			}
			if (mInterstitialAdWorker != null) {
				mInterstitialAdWorker.recycle();
			}
			if (mSingleNewsFeedAdWorker != null) {
				mSingleNewsFeedAdWorker.recycle();
			}
		} catch (Exception e) {
			ULLog.e(TAG, "Ad Worker Recycle Exception:" + e);
		}
	}

	/**
	 * Static, so it is shared by all instances: pause sets it false, and each resume ends with it
	 * true.
	 */
	private static boolean mCanJump = false;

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
	public void onSplashResume() {
		// Trace from false: the first resume only sets it true. A pause resets it, so the next
		// resume again only re-arms it. Only a second resume with no pause in between finds it
		// true and removes the splash through calcCanJump.
		if (mCanJump) {
			calcCanJump();
		}
		mCanJump = true;
	}

	/**
	 * Removes the splash when the flag is set; otherwise it sets the flag so the next call removes
	 * it.
	 */
	private static void calcCanJump() {
		if (mCanJump) {
			ULSplashActivity.removeULSplash();
		} else {
			mCanJump = true;
		}
	}

	@Override
	public void onSplashPause() {
		// Clearing here means the resume that follows a pause never removes the splash.
		mCanJump = false;
	}

	@Override
	public void onSplashStop() {

	}

	@Override
	public void onSplashActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onSplashDispatchTouchEvent(MotionEvent ev) {

	}

	@Override
	public void onSplashDestroy() {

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
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}

	@Override
	public void onNewIntent(Intent intent) {

	}

	@Override
	public void onBackPressed() {

	}

	@Override
	public void onAttachedToWindow() {

	}

	/**
	 * No JSON API, RPC or channel-info handling: all three return null to the caller.
	 */
	@Override
	public String onJsonAPI(String parms) {
		return null;
	}

	@Override
	public String onJsonRpcCall(String parms) {
		return null;
	}

	@Override
	public JsonObject onResultChannelInfo(JsonObject channelInfo) {
		return null;
	}
}
