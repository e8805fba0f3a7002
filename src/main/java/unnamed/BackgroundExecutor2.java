package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread, posts work to the main thread, and carries the app's events from
 * a sender to the tasks registered for its EventType.
 */
public final class BackgroundExecutor2 {
    private static final BackgroundExecutor2 INSTANCE = new BackgroundExecutor2();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<EventType, List<Task>> tasks = new EnumMap<>(EventType.class);

    /** A receiver of events: result can carry an answer back, params holds what was sent. */
    public abstract static class Task {
        public abstract void onEvent(Object[] result, Object[] params);
    }

    public static BackgroundExecutor2 getInstance() {
        return INSTANCE;
    }

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }

    public void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    /** Runs the work off the main thread once the delay has passed. */
    public void executeDelayed(final Runnable runnable, long delayMillis) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EXECUTOR.execute(runnable);
            }
        }, delayMillis);
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public void removeCallbacks(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    public synchronized void register(EventType type, Task task) {
        List<Task> list = tasks.get(type);
        if (list == null) {
            list = new ArrayList<>();
            tasks.put(type, list);
        }
        list.add(task);
    }

    public synchronized void unregister(EventType type) {
        tasks.remove(type);
    }

    /**
     * Hands params to every task registered for the type, on the caller's thread, and returns the
     * result array that the tasks may fill.
     */
    public Object[] sendEvent(EventType type, Object... params) {
        List<Task> receivers;
        synchronized (this) {
            List<Task> list = tasks.get(type);
            receivers = list == null ? new ArrayList<Task>() : new ArrayList<>(list);
        }
        Object[] result = new Object[1];
        for (Task task : receivers) {
            task.onEvent(result, params);
        }
        return result;
    }
}
