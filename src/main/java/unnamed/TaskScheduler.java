package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Refreshes the native ads in the home's lists: started, it asks each registered list to load
 * its ads again; stopped, it asks none until started again.
 */
public final class TaskScheduler {
    private static final TaskScheduler INSTANCE = new TaskScheduler();
    private final List<UpdateCallback> callbacks = new ArrayList<>();
    private final Runnable update = new Runnable() {
        @Override
        public void run() {
            for (UpdateCallback callback : new ArrayList<>(callbacks)) {
                callback.update();
            }
        }
    };

    public interface UpdateCallback {
        void update();
    }

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    public void addUpdateCallback(UpdateCallback callback) {
        callbacks.add(callback);
    }

    public void start() {
        BackgroundExecutor2.getInstance().post(update);
    }

    public void stop() {
        BackgroundExecutor2.getInstance().removeCallbacks(update);
    }

    public void onDestroy() {
        stop();
        callbacks.clear();
    }
}
