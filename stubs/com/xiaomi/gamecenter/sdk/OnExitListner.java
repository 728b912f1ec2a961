// Plain stand-in for the outside Xiaomi game SDK, not the real one. It holds only the members the project's code calls.
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
