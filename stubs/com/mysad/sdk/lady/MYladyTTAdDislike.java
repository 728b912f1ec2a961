// Plain stand-in for the Toutiao ad SDK, not the real SDK. It holds only the members the project's code calls.
package com.mysad.sdk.lady;

public interface MYladyTTAdDislike {

    /** Told when the user closes an express (banner) ad: onSelected(0, "关闭"). */
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
