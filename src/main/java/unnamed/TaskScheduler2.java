package unnamed;

import android.os.Looper;
import android.os.MessageQueue;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the app's background tasks one after another on a worker thread. An idle task waits until
 * the main thread has nothing else to do, so that it does not slow the screen down.
 */
public final class TaskScheduler2 {
    private static final TaskScheduler2 INSTANCE = new TaskScheduler2();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public interface TaskListener extends Runnable {
        boolean isIdleTask();
    }

    public static TaskScheduler2 getInstance() {
        return INSTANCE;
    }

    public void addTask(final TaskListener task) {
        if (!task.isIdleTask()) {
            worker.execute(task);
            return;
        }
        BackgroundExecutor2.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        worker.execute(task);
                        return false;
                    }
                });
            }
        });
    }
}
