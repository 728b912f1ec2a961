/*
 * Keeps a process-wide map from event name to a listener list sorted by priority. addEventListener
 * inserts each listener in its place so the list stays sorted. dispatchEventWith copies the list
 * under the lock and calls the listeners outside it, so a callback that adds listeners does not
 * change the list being walked.
 */
package cn.norrovia.events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Named events within the process. Listeners of a name run from the highest priority down, those of
 * equal priority in the order they were added.
 */
public class ULEventDispatcher {
    private static final ULEventDispatcher instance = new ULEventDispatcher();
    public final Map<String, List<Listener>> eventsMap = new HashMap<>();

    public static ULEventDispatcher getInstance() {
        return instance;
    }

    public static class Listener {
        final int priority;
        final ULEvent.EventCallBack callBack;

        Listener(int priority, ULEvent.EventCallBack callBack) {
            this.priority = priority;
            this.callBack = callBack;
        }
    }

    public synchronized void addEventListener(String name, int priority, ULEvent.EventCallBack callBack) {
        List<Listener> listeners = eventsMap.get(name);
        if (listeners == null) {
            listeners = new ArrayList<>();
            eventsMap.put(name, listeners);
        }
        int index = 0;
        // Skipping every listener whose priority is >= the new one puts it after its equals, so
        // ties keep insertion order: adding priorities 5, -1, then 5 gives 5, 5, -1.
        while (index < listeners.size() && listeners.get(index).priority >= priority) {
            index++;
        }
        listeners.add(index, new Listener(priority, callBack));
    }

    /**
     * @return whether any listener took the event
     */
    public boolean dispatchEventWith(String name, Object data) {
        List<Listener> listeners;
        synchronized (this) {
            List<Listener> current = eventsMap.get(name);
            if (current == null || current.isEmpty()) {
                return false;
            }
            listeners = new ArrayList<>(current);
        }
        ULEvent event = new ULEvent(name, data);
        for (Listener listener : listeners) {
            listener.callBack.callEvent(event);
            if (event.stopped) {
                break;
            }
        }
        // True even when the first listener stopped the event; false only when no listener is
        // registered for the name.
        return true;
    }
}
