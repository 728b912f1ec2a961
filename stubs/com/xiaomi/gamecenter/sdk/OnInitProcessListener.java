// Plain stand-in for the outside Xiaomi game SDK, not the real one. It holds only the members the project's code calls.
package com.xiaomi.gamecenter.sdk;

import java.util.List;

public interface OnInitProcessListener {
    void finishInitProcess(List<String> loginMethod, int gameConfig);

    void onMiSplashEnd();
}
