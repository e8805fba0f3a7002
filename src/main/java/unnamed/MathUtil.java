package unnamed;

/**
 * Sizes of drawn border lines.
 */
public final class MathUtil {
    private MathUtil() {
    }

    /** The width a border edge takes: none for no line, at least a hairline of 1 for any other. */
    public static float resolveWidth(int style, float width) {
        if (style == 0 || style == 0xffff) {
            return 0.0F;
        }
        return Math.max(width, 1.0F);
    }
}
