package cn.norrovia.base;

/**
 * One loaded native ad: the ad SDK's own object, plus how to report a click on it to the SDK and
 * how to release it. Each ad module subclasses this for its SDK.
 */
public abstract class ULNativeAdvResponseDataItem {
    /**
     * Held as given; this class never looks inside it, and each subclass knows its SDK's type.
     */
    private final Object response;

    public ULNativeAdvResponseDataItem(Object response) {
        this.response = response;
    }

    /** The ad SDK's native ad object. */
    public Object getResponse() {
        return response;
    }

    /** Reports a click on the ad to the ad SDK. */
    public abstract void onClick();

    /** Releases the ad; it is not used after this. */
    public abstract void onDispose();
}
