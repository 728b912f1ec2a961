package cn.norrovia.base.myinterface;

import cn.norrovia.base.ULNativeAdvResponseDataItem;

/**
 * The answer to one ULINativeAdvItem.loadAd call; requestTag is the tag that load was given.
 */
public interface ULINativeAdvItemCallback {
    void onLoadSuccess(Object requestTag, ULNativeAdvResponseDataItem response);

    /**
     * error has no fixed type; ULToutiaoNativeAdvItem passes a message string.
     */
    void onLoadFailed(Object requestTag, Object error);
}
