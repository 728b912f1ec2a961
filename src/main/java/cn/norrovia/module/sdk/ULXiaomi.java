/*
 * Routes the game's pay and exit requests through the game center SDK and reports the outcome as
 * account tasks. onInitModule starts the SDK, gives the channel pay and exit priority, registers
 * two pay events and starts a login. onOpenPay works on the main thread; with no user id it keeps
 * the request in mPayParams and logs in, and a successful login calls onOpenPay again with that
 * request. Products are looked up in the table built by getPayInfoObj, and results go through
 * payResult to onPayResult, which reports the stored price. All request state sits in static
 * fields and is replaced by each new request.
 */
package cn.norrovia.module.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.norrovia.base.ULConfig;
import cn.norrovia.base.ULLog;
import cn.norrovia.base.ULModuleBaseSdk;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.myinterface.ULILifeCycle;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ULXiaomi extends ULModuleBaseSdk implements ULILifeCycle {
	private static final String TAG = "ULXiaomi";
	/**
	 * Price in cents of the latest request, read by onPayResult when it reports the result.
	 */
	private static String mPrice = "";
	/**
	 * Cache for getPayInfoObj; cleared by onDisposeModule so the next call rebuilds it from
	 * config.
	 */
	private static JsonObject xiaomiPayInfoObj = null;
	/**
	 * The latest pay request, kept so the login callback can replay it and the pay callbacks can
	 * report it.
	 */
	private static JsonObject mPayParams;
	/**
	 * Empty until a login succeeds; onOpenPay treats empty as not logged in.
	 */
	private static String userUid = "";
	private static final String NotLoginError = "";
	/**
	 * Taken from each request and passed to every payResult call for that request.
	 */
	private boolean isStopDispatch;

	@Override
	public void onInitModule() {
		ULLog.i(TAG, "onInitModule");
		// 初始化小米渠道
		MiCommplatform.getInstance().onMainActivityCreate(
				NorroViaManager.getGameActivity());
		this.ulPriority.setPayPriority(ULModuleBaseSdk.PAY_PRIORITY_CHANNEL);
		this.ulPriority.setExitPriority(ULModuleBaseSdk.EXIT_PRIORITY_CHANNEL);
		this.addListener();
		// A login success here calls onOpenPay with mPayParams, which is still null unless a
		// request came first, and onOpenPay returns at once on null.
		login();
	}

	private void addListener() {
		ULEventDispatcher.getInstance().addEventListener("eventShowChannelPay",
				-1, new ULEvent.EventCallBack() {
					public void callEvent(ULEvent e) {
						e.stopImmediatePropagation();// 阻止其它监听器执行
						onOpenPay((JsonValue) e.data);
					}
				});
		// Both events lead to the same handler.
		ULEventDispatcher.getInstance().addEventListener(
				"eventOpenXiaomiPay", -1, new ULEvent.EventCallBack() {
					public void callEvent(ULEvent e) {
						e.stopImmediatePropagation();// 阻止其它监听器执行
						onOpenPay((JsonValue) e.data);
					}
				});
	}

	@Override
	public void onDisposeModule() {
		ULLog.e(TAG, "onDisposeModule");
		MiCommplatform.getInstance().onMainActivityDestory();
		xiaomiPayInfoObj = null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public JsonObject onResultChannelInfo(JsonObject channelInfo) {
		// Channel pay info from the caller is merged with this module's table, or replaced by it
		// when absent; channelInfo is changed in place.
		JsonObject channelPayInfo = ULTool.GetJsonValObject(channelInfo,
				"payInfo", null);
		if (channelPayInfo != null)
			channelInfo.set("payInfo", ULTool.mergeJson(channelPayInfo,
					getPayInfoObj(), false));
		else if (getPayInfoObj() != null)
			channelInfo.set("payInfo", getPayInfoObj());
		channelInfo.set("isThirdExit", true);
		return null;
	}

	@Override
	public sortLoopLevel getSortLevel() {
		return null;
	}

	@Override
	public String onJsonRpcCall(String parms) {
		return null;
	}

	@Override
	public void onNewIntent(Intent intent) {

	}

	@Override
	public void onAttachedToWindow() {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}

	@Override
	public void onBackPressed() {

	}

	@Override
	public void onOpenMoreGame(JsonValue parms) {

	}

	@Override
	public void onOpenPay(final JsonValue parms) {
		if (parms == null) {
			return;
		}
		// The work is posted to the main looper, so onOpenPay returns before the request is read
		// or paid.
		Handler mainHandler = new Handler(Looper.getMainLooper());
		Runnable myRunnable = new Runnable() {
			@Override
			public void run() {
				// Dispatched for every request, before the login check, so a request that needs a
				// login is also counted.
				ULEventDispatcher
						.getInstance()
						.dispatchEventWith(
								"eventULAccountTask",
								ULTool.getStrArray(String.valueOf(2), "", "",
										"", "requestPay"));

				mPayParams = parms.asObject();
				// Read for every request, as a failed login also answers with it.
				isStopDispatch = ULTool.GetJsonValBoolean(mPayParams,
						"isStopDispatch", false);
				// A missing "payId" throws NullPointerException on the main thread.
				String payId = mPayParams.get("payId").asString();
				JsonObject data = ULTool.GetJsonValObject(getPayInfoObj(),
						payId, null);
				// A payId absent from the table falls back to code "000" and price "100".
				String productCode = ULTool.GetJsonVal(data, "payCode", "000");
				String price = ULTool.GetJsonVal(data, "price", "100");
				mPrice = price;
				if (userUid.equals("")) {
					login();
				} else {
					Random random = new SecureRandom();
					// Milliseconds and a random int joined by "_"; the int may be negative, as in
					// "123_-42".
					String orderId = System.currentTimeMillis() + "_"
							+ random.nextInt();
					MiBuyInfo miBuyInfo = new MiBuyInfo();
					miBuyInfo.setCpOrderId(orderId);
					miBuyInfo.setCpUserInfo(userUid);
					miBuyInfo.setProductCode(productCode);
					miBuyInfo.setCount(1);
					// Integer division: "600" gives 6, "150" gives 1 and "50" gives 0.
					int amount = Integer.parseInt(price) / 100;
					miBuyInfo.setAmount(amount);
					MiCommplatform.getInstance().miUniPay(
							NorroViaManager.getGameActivity(), miBuyInfo,
							new OnPayProcessListener() {

								public void finishPayProcess(int code) {
									ULLog.i(TAG, "code=" + code);
									switch (code) {
									case 0: // 支付成功
										payResult(payState.paySuccess,
												mPayParams, isStopDispatch);
										break;
									case -18004: // 支付取消
										payResult(payState.payCancel,
												mPayParams, isStopDispatch);
										break;

									case -18006: // 支付处理中
										// The pending case skips payResult and instead sends a
										// "/c/payResult" call with code 0 and a waiting message
										// for the same payId and userData.
										String payId = ULTool.GetJsonVal(
												mPayParams, "payId", "");
										String userData = ULTool.GetJsonVal(
												mPayParams, "userData", "");
										JsonObject json = new JsonObject();
										json.add("code", 0);
										json.add("msg", "支付中,请耐心等待");
										json.add("payId", payId);
										json.add("userData", userData);
										NorroViaManager.JsonRpcCall(
												"/c/payResult", json);
										break;
									case -18003: // 支付失败
										payResult(payState.payFailed,
												mPayParams, isStopDispatch);
										// Only the -18003 failure also dispatches the callback
										// event; the default branch reports failure without it.
										ULEventDispatcher.getInstance()
												.dispatchEventWith(
														"eventOpenXiaomiPayCallBack",
														"no reason");
										break;
									default:
										payResult(payState.payFailed,
												mPayParams, isStopDispatch);
										break;
									}
								}

							});

				}
			}

		};
		mainHandler.post(myRunnable);
	}

	private void login() {
		// The toast appears before the SDK login screen, for every login including the one at
		// init.
		ULTool.showToast(NorroViaManager.getGameActivity(),
				"登陆时间可能稍长，请耐心等待，不要做其他操作");
		MiCommplatform.getInstance().miLogin(NorroViaManager.getGameActivity(),
				new OnLoginProcessListener() {

					public void finishLoginProcess(int code,
							MiAccountInfo accountInfo) {
						String loginInfo = "";
						switch (code) {
						case 0: // 登陆成功
							loginInfo = "登陆成功";
							userUid = accountInfo.getUid();
							// Replays the stored request now that userUid is set.
							onOpenPay(mPayParams);
							break;
						case -18006: // 登陆处理中
							loginInfo = "正在登陆";
							break;
						case -12: // 登陆取消
							loginInfo = "登陆取消";
							break;
						default:
							loginInfo = "登陆失败";
							break;

						}

						final String finalLoginInfo = loginInfo;
						// The toast is posted to the main looper, so it is shown on the main
						// thread whichever thread this callback runs on.
						Handler mainHandler = new Handler(Looper
								.getMainLooper());
						Runnable myRunnable = new Runnable() {
							@Override
							public void run() {
								Toast.makeText(NorroViaManager.getGameActivity(),
										finalLoginInfo, Toast.LENGTH_LONG)
										.show();
							}
						};
						mainHandler.post(myRunnable);
						// Cancel and failure end the pending request as failed; the in-progress
						// code leaves it open with no result reported.
						if (!loginInfo.equals("登陆成功")
								&& !loginInfo.equals("正在登陆")) {
							payResult(payState.payFailed, mPayParams,
									isStopDispatch);
							ULEventDispatcher.getInstance().dispatchEventWith(
									"eventOpenXiaomiPayCallBack", "登陆失败");
							return;
						}
					}
				});

	}

	@Override
	public JsonObject getPayInfoObj() {
		// Built once and cached. When the config value is missing, the base pay info is rebuilt
		// on each call; when it is empty or keyed by "0", the base pay info is cached instead.
		if (xiaomiPayInfoObj == null) {
			xiaomiPayInfoObj = ULTool.GetJsonValObject(
					ULConfig.getConfigJsonObject(),
					"s_sdk_pay_xiaomi_pay_info", null);
			JsonObject sharedBasePayInfo = getBasePayInfo();
			if (sharedBasePayInfo == null)
				return xiaomiPayInfoObj;
			// Copied by writing and reparsing, so removing entries below leaves the shared base
			// object unchanged.
			JsonObject basePayInfo = JsonObject.readFrom(sharedBasePayInfo.toString());
			List<String> list = new ArrayList<String>();
			for (JsonObject.Member member : basePayInfo) {
				JsonObject memberObject = member.getValue().asObject();
				String val = ULTool.GetJsonVal(memberObject, "payPolicy", "");
				// Entries with payPolicy "2" are dropped:
				// {"1":{"payPolicy":"1"},"2":{"payPolicy":"2"}} keeps only "1".
				if ("2".equals(val)) {
					list.add(member.getName());
				}
			}
			for (String key : list) {
				basePayInfo.remove(key);
			}
			if (xiaomiPayInfoObj == null) {
				return basePayInfo;
			}

			else if (xiaomiPayInfoObj.names().size() < 1
					|| "0".equals(xiaomiPayInfoObj.names().get(0))) {
				xiaomiPayInfoObj = basePayInfo;
				return basePayInfo;
			}
		}
		// A config table with other keys is kept, and the base table is not used.
		return xiaomiPayInfoObj;
	}

	@Override
	public void onExitGame(final JsonValue parms) {
		// Shows the SDK exit prompt on the main thread; only code 10001 reports exitConfirm with
		// the original parms, and any other code leaves the game running with nothing reported.
		Handler mainHandler = new Handler(Looper.getMainLooper());
		Runnable myRunnable = new Runnable() {
			@Override
			public void run() {
				// 调用SDK退出接口
				MiCommplatform.getInstance().miAppExit(
						NorroViaManager.getGameActivity(), new OnExitListner() {
							@Override
							public void onExit(int code) {
								// 10001 表示确认退出
								if (code == 10001) {
									exitGameResult(exitState.exitConfirm,
											parms);
								} else {
									return;
								}
							}
						});
			}
		};
		mainHandler.post(myRunnable);
	}

	@Override
	public void onExitGameResult(exitState state) {
	}

	@Override
	public void onPayResult(payState state) {
		// Each state reports the stored price in yuan: mPrice "600" is sent as "6.0".
		switch (state) {
		case paySuccess:
			ULEventDispatcher.getInstance().dispatchEventWith(
					"eventULAccountTask",
					ULTool.getStrArray(String.valueOf(2), TAG, "",
							String.valueOf(Float.parseFloat(mPrice) / 100),
							"success"));
			break;
		case payFailed:
			ULEventDispatcher.getInstance().dispatchEventWith(
					"eventULAccountTask",
					ULTool.getStrArray(String.valueOf(2), TAG, "",
							String.valueOf(Float.parseFloat(mPrice) / 100),
							"failed"));
			break;
		case payCancel:
			ULEventDispatcher.getInstance().dispatchEventWith(
					"eventULAccountTask",
					ULTool.getStrArray(String.valueOf(2), TAG, "",
							String.valueOf(Float.parseFloat(mPrice) / 100),
							"cancel"));
			break;
		}
	}

	@Override
	public String onJsonAPI(String parms) {
		return null;
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onRestart() {
		
	}

	@Override
	public void onStop() {
		
	}

	@Override
	public void onDestroy() {
		
	}

	@Override
	public void onCreate() {
		
	}
}
