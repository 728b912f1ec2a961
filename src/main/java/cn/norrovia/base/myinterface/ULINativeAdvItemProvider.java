package cn.norrovia.base.myinterface;

import android.app.Activity;

/**
 * Makes the native ad item of one placement for ULNativeAdvItemCacher. The item answers its
 * loads through the given callback.
 */
public interface ULINativeAdvItemProvider {
    /**
     * The returned item must answer every load through this callback.
     */
    ULINativeAdvItem getItem(Activity activity, String advId, ULINativeAdvItemCallback callback);
}
