package unnamed;

/** Sheet names as a user reads them. */
public final class NameUtil {
    /** A name shows on one line: its line breaks and other control characters become spaces. */
    public static String formatName(String name) {
        return name.replaceAll("\\p{Cntrl}", " ");
    }
}
