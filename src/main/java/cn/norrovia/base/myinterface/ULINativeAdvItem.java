package cn.norrovia.base.myinterface;

/**
 * Loads native ads of one placement. Each loadAd call is answered exactly once through the item's
 * ULINativeAdvItemCallback, with the same requestTag, so answers can be matched to their requests.
 */
public interface ULINativeAdvItem {
    /**
     * The item never reads requestTag; it only hands it back to the callback.
     */
    void loadAd(Object requestTag);
}
