package unnamed;

/**
 * Path and name helpers.
 */
public final class PathUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** The last part of a path, after its final '/'. */
    public static String getFileName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** Makes any text usable as a file name: each character a file name can't hold becomes '_'. */
    public static String toFileName(String text) {
        return text.replaceAll("[\\\\/:*?\"<>|]", "_");
    }
}
