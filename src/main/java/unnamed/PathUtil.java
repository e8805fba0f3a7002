package unnamed;

/**
 * Path and name helpers.
 */
public final class PathUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
