/*
 * Keeps one pending main-thread runnable for each trigger name. Scheduling a name again replaces
 * its map entry. A runnable that finds it is no longer the entry for its name returns without
 * running the job, so only the latest schedule for a name fires.
 */
package cn.norrovia.utils.timer.schedule;

import android.os.Handler;
import android.os.Looper;

import cn.norrovia.utils.timer.trigger.Trigger;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs each scheduled trigger's job once on the main thread at its start time, unless it is
 * cancelled by name first.
 */
public class ScheduledManager {
    private static final ScheduledManager instance = new ScheduledManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Runnable> scheduled = new HashMap<>();

    public static ScheduledManager getInstance() {
        return instance;
    }

    public synchronized void schedule(final Trigger trigger) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                synchronized (ScheduledManager.this) {
                    // The entry is removed before execute, so the job can schedule its own name
                    // again.
                    if (scheduled.get(trigger.getName()) != this) {
                        return;
                    }
                    scheduled.remove(trigger.getName());
                }
                trigger.getJob().execute(trigger);
            }
        };
        scheduled.put(trigger.getName(), runnable);
        // A start time in the past gives a delay of 0, so the job runs on the next main-loop turn.
        long delay = Math.max(0, trigger.getStartTime().getTime() - System.currentTimeMillis());
        handler.postDelayed(runnable, delay);
    }

    public synchronized void cancel(String name) {
        Runnable runnable = scheduled.remove(name);
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }
}
