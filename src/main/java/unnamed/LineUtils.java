package unnamed;

/**
 * Measures of laid-out lines.
 */
public final class LineUtils {
    /** The line's height across its text. */
    public static float lineHeight(Line line) {
        return line.height();
    }
}
