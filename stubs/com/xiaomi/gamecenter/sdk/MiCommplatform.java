// Plain stand-in for the outside Xiaomi game SDK, not the real one. It holds only the members the project's code calls.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * Login answers 0 with an account made up once per instance, pay answers the failure -18003,
 * and exit shows a dialog ("退出" answers 10001, "取消" answers 10000). Tests may change the login
 * and pay answers with setLoginAnswer / setPayAnswer; the values stay until set again.
 */
public class MiCommplatform {
    private static MiCommplatform instance;
    private static int loginAnswer = 0;
    private static int payAnswer = -18003;

    private final String uid = "mi" + (100000000 + new SecureRandom().nextInt(900000000));
    private MiAppInfo appInfo;
    private Activity mainActivity;
    private MiAccountInfo account;

    public static synchronized MiCommplatform getInstance() {
        if (instance == null) {
            instance = new MiCommplatform();
        }
        return instance;
    }

    /** For tests: the code miLogin answers; a non-zero code answers with a null account. */
    public static void setLoginAnswer(int code) {
        loginAnswer = code;
    }

    /** For tests: the code miUniPay answers (0 paid, -18004 cancel, -18006 in progress, -18003 failed). */
    public static void setPayAnswer(int code) {
        payAnswer = code;
    }

    public static void Init(Context context, MiAppInfo appInfo, final OnInitProcessListener listener) {
        getInstance().appInfo = appInfo;
        final List<String> loginMethod = new ArrayList<String>();
        loginMethod.add("MI_ACCOUNT");
        post(new Runnable() {
            @Override
            public void run() {
                listener.finishInitProcess(loginMethod, 0);
                listener.onMiSplashEnd();
            }
        });
    }

    public void onMainActivityCreate(Activity activity) {
        mainActivity = activity;
    }

    public void onMainActivityDestory() {
        mainActivity = null;
    }

    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        final int code = loginAnswer;
        if (code == 0) {
            account = new MiAccountInfo(uid);
        }
        final MiAccountInfo answer = code == 0 ? account : null;
        post(new Runnable() {
            @Override
            public void run() {
                listener.finishLoginProcess(code, answer);
            }
        });
    }

    /**
     * Ignores the activity and buy info and opens no payment screen, answering the set code,
     * unlike the Xiaomi SDK, which runs its own pay flow.
     */
    public void miUniPay(Activity activity, MiBuyInfo buyInfo, final OnPayProcessListener listener) {
        final int code = payAnswer;
        post(new Runnable() {
            @Override
            public void run() {
                listener.finishPayProcess(code);
            }
        });
    }

    public void miAppExit(final Activity activity, final OnExitListner listener) {
        post(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setMessage("确定退出游戏吗?")
                        .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                answerExit(listener, 10001);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                answerExit(listener, 10000);
                            }
                        })
                        .setCancelable(false)
                        .show();
            }
        });
    }

    private static void answerExit(final OnExitListner listener, final int code) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onExit(code);
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
