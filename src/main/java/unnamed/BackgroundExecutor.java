package unnamed;

/**
 * Runs work on the main thread or off it, through BackgroundExecutor2.
 */
public final class BackgroundExecutor {
    /** Runs the work on a background thread when background is set, else on the main thread. */
    public static void post(Runnable runnable, boolean background) {
        if (background) {
            BackgroundExecutor2.getInstance().execute(runnable);
        } else {
            BackgroundExecutor2.getInstance().post(runnable);
        }
    }

    public static boolean isMainThread() {
        return android.os.Looper.myLooper() == android.os.Looper.getMainLooper();
    }

    /** Runs the work on a background thread. */
    public static void execute(Runnable runnable, boolean unused) {
        BackgroundExecutor2.getInstance().execute(runnable);
    }
}
