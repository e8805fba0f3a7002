/*
 * Calls receive on a MessageCenter from one background thread, first at once and then 500 ms after
 * each call ends, so calls never overlap. stop shuts the thread down, and a later start makes a
 * new one.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** Polls a message center for new messages every half second while started. */
public class PollingTask {
    public ScheduledExecutorService executor;
    public MessageCenter context;

    public PollingTask(MessageCenter context) {
        this.context = context;
    }

    public synchronized void start() {
        // A second start while running schedules nothing more; a shut-down executor takes no new
        // tasks, so a start after stop needs a fresh one.
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadScheduledExecutor();
            executor.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    MessageCenter center = context;
                    if (center != null) {
                        center.receive();
                    }
                }
            }, 0, 500, TimeUnit.MILLISECONDS);
        }
    }

    public synchronized void stop() {
        if (executor != null) {
            executor.shutdownNow();
        }
    }
}
