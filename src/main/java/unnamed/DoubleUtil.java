package unnamed;

/**
 * Comparison of doubles within rounding noise.
 */
public final class DoubleUtil {
    public static boolean isEqual(double a, double b) {
        return Math.abs(a - b) < 1e-9;
    }
}
