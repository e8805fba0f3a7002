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

    private static boolean failed;

    /** Writes where the caller is, while logging is on. */
    public static void trace() {
        if (loggingEnabled) {
            Log.d(TAG, "trace", new Throwable());
        }
    }

    /** Reports message when value is null; verify then tells of it. */
    public static void assertNotNull(String message, Object value) {
        if (value == null) {
            failed = true;
            if (loggingEnabled) {
                Log.w(TAG, message, new Throwable());
            }
        }
    }

    /** Ends a run of assertions: while logging is on, one that failed stops the caller here. */
    public static void verify() {
        boolean any = failed;
        failed = false;
        if (any && loggingEnabled) {
            throw new IllegalStateException("assertion failed");
        }
    }

    public static void assertNotNull(Object value) {
        assertNotNull("null", value);
    }
}
