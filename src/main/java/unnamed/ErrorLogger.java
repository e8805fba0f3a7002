package unnamed;

import android.util.Log;

/**
 * Reports a misuse that the caller recovers from; the report is written only while logging is on.
 */
public final class ErrorLogger {
    private static final String TAG = "ErrorLogger";
    static boolean loggingEnabled = false;

    public static boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    public static void log() {
        if (loggingEnabled) {
            Log.w(TAG, "unexpected value", new Throwable());
        }
    }

    public static void report() {
        log();
    }
}
