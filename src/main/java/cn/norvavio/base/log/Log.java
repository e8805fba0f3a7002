package cn.norvavio.base.log;

/**
 * The app's log, written to the Android log; f is for failures that should never happen.
 */
public final class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable t) {
        android.util.Log.d(tag, msg, t);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        android.util.Log.e(tag, msg, t);
    }

    public static void f(String tag, String msg, Throwable t) {
        android.util.Log.wtf(tag, msg, t);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }

    /** Error and trace log points that carry no message: nothing is written. */
    public static void error() {
    }

    public static void trace() {
    }
}
