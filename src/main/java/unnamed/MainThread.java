package unnamed;

/** Runs work on the main thread, through BackgroundExecutor2's main-thread handler. */
public final class MainThread {
    public static void post(Runnable runnable) {
        BackgroundExecutor2.getInstance().post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        BackgroundExecutor2.getInstance().postDelayed(runnable, delayMillis);
    }

    public static void remove(Runnable runnable) {
        BackgroundExecutor2.getInstance().removeCallbacks(runnable);
    }
}
