// Plain stand-in for the outside Xiaomi (Mimo) ad SDK, not the real one. It holds only the members the project's code calls.
package com.miui.zeus.mimo.sdk.api;

public interface IMimoSdkListener {
    void onSdkInitSuccess();

    void onSdkInitFailed();
}
