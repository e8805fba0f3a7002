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

    /** The part of a file name after its last '.', such as "doc" for "a/b.doc"; "" when there is none. */
    public static String getFileExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /** Whether text holds one of the parts, such as a package name within an activity's class name. */
    public static boolean contains(String[] parts, String text) {
        for (String part : parts) {
            if (text.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /** A size for people to read, such as "512 B", "1.5 KB" or "2.0 MB". */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double size = bytes / 1024.0;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(java.util.Locale.US, "%.1f %s", size, units[unit]);
    }

    /** The type of a file, told by its extension, such as "docx". */
    public static String getFileType(String path) {
        return getFileExtension(path);
    }

    /** A file name without its extension, such as "b" for "a/b.doc". */
    public static String getBaseName(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    /** Whether a name can't name a file: it holds one of \ / : * ? " < > | or is "." or "..". */
    public static boolean isIllegalName(String name) {
        return name.matches(".*[\\\\/:*?\"<>|].*") || name.equals(".") || name.equals("..");
    }

    /** The folder part of a path, before its final '/'. */
    public static String getParentPath(String path) {
        int slash = path.lastIndexOf('/');
        return slash < 0 ? "" : path.substring(0, slash);
    }

    /** The absolute path with "." and ".." steps and doubled separators taken out. */
    public static String normalizePath(String path) {
        return new java.io.File(path).getAbsoluteFile().toPath().normalize().toString();
    }
}
