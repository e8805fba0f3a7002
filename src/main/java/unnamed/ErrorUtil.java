package unnamed;

/**
 * Decides what happens to errors that the code catches.
 */
public final class ErrorUtil {
    /** With debugging on, a caught error is thrown on so that it shows; otherwise it is kept quiet. */
    public static boolean shouldRethrow(Throwable t) {
        return AppLog.debugEnabled;
    }
}
