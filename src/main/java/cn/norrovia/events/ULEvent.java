package cn.norrovia.events;

/**
 * One dispatch of an event: the payload and whether a listener ended the dispatch.
 */
public class ULEvent {
    public String type;
    public Object data;
    /**
     * Read by ULEventDispatcher after each callback returns.
     */
    boolean stopped = false;

    public ULEvent(String type, Object data) {
        this.type = type;
        this.data = data;
    }

    /**
     * No listener after the current one receives this event.
     */
    public void stopImmediatePropagation() {
        stopped = true;
    }

    public interface EventCallBack {
        void callEvent(ULEvent event);
    }
}
