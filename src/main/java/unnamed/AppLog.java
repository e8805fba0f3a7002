/*
 * Thin static wrappers over Log: debug and debugError forward only while debugEnabled is true,
 * whereas error, fatal and warn forward on every call.
 */
package unnamed;

import cn.norvavio.base.log.Log;

public final class AppLog {
    /**
     * Global switch, off by default, read on every debug call, so changing it at runtime takes
     * effect from the next call on.
     */
    public static boolean debugEnabled = false;

    public static void debug(String tag, String msg, Throwable t) {
        if (debugEnabled) {
            Log.d(tag, msg, t);
        }
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void debugError(String tag, String msg, Throwable t) {
        if (debugEnabled) {
            Log.e(tag, msg, t);
        }
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void fatal(String tag, String msg, Throwable t) {
        Log.f(tag, msg, t);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
