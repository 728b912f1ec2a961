// Plain stand-in for the host game program (its activity), not the real one. It holds only what the project's code needs.
package com.example.game;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;

/**
 * The game's activity: shows a plain "游戏" screen, prints every message the SDK sends it as
 * "GAME <- cmd data" and sends commands with sendCommand, printed as "GAME -> json".
 */
public class GameActivity extends Activity {
    private static final String[] GAME_COMMANDS = {
            "/c/channelInfo",
            "/c/openAdvResult",
            "/c/closeAdvResult",
            "/c/nativeAdvResult",
            "/c/clickNativeAdvResult",
            "/c/closeNativeAdvResult",
            "/c/payResult",
            "/c/exitGameResult"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout layout = new FrameLayout(this);
        TextView text = new TextView(this);
        text.setText("游戏");
        layout.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(layout);
        addListeners();
        NorroViaManager.onCreate(this);
    }

    private static void addListeners() {
        for (final String cmd : GAME_COMMANDS) {
            ULEventDispatcher.getInstance().addEventListener(cmd, 0, new ULEvent.EventCallBack() {
                @Override
                public void callEvent(ULEvent event) {
                    System.out.println("GAME <- " + cmd + " " + event.data);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        NorroViaManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        NorroViaManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NorroViaManager.onDestroy();
    }

    public void sendCommand(String json) {
        System.out.println("GAME -> " + json);
        NorroViaManager.gameCommand(json);
    }
}
