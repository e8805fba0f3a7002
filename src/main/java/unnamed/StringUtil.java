package unnamed;

/**
 * String helpers for statistics values.
 */
public final class StringUtil {
    /** A name as a statistics value: without surrounding blanks. */
    public static String formatName(String name) {
        return name.trim();
    }
}
