package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's background services. They start once after launch; work that needs them waits in a
 * ready callback until then. They pause while no screen of the app is in front.
 */
public final class BackgroundTaskManager {
    private static final BackgroundTaskManager INSTANCE = new BackgroundTaskManager();
    private final List<Runnable> readyCallbacks = new ArrayList<>();
    private boolean started;
    private boolean paused;
    private int mode;
    private WeakReference<Activity> activity = new WeakReference<>(null);

    public static BackgroundTaskManager getInstance() {
        return INSTANCE;
    }

    /** Starts the services and runs the callbacks that waited for them, on the main thread. */
    public void start() {
        List<Runnable> waiting;
        synchronized (this) {
            if (started) {
                return;
            }
            started = true;
            waiting = new ArrayList<>(readyCallbacks);
            readyCallbacks.clear();
        }
        for (Runnable r : waiting) {
            BackgroundExecutor2.getInstance().post(r);
        }
    }

    public synchronized boolean isInitializing() {
        return !started;
    }

    public void addReadyCallback(Runnable callback) {
        synchronized (this) {
            if (!started) {
                readyCallbacks.add(callback);
                return;
            }
        }
        BackgroundExecutor2.getInstance().post(callback);
    }

    /** 1 once the update check that the home ran has ended, 0 before. */
    public synchronized void setMode(int mode) {
        this.mode = mode;
    }

    public synchronized void pause() {
        paused = true;
    }

    public void onPause() {
        pause();
    }

    public synchronized void resume(Activity front) {
        paused = false;
        activity = new WeakReference<>(front);
    }

    public synchronized void onResume() {
        paused = false;
    }

    public synchronized void setActivity(Activity front) {
        activity = new WeakReference<>(front);
    }
}
