package unnamed;

/**
 * Brightness indexes of solid fills: 0 leaves the colour, 1..100 is the brightness in percent
 * (50 unchanged, above lighter, below darker).
 */
public final class AlphaUtil {
    public static float toAlpha(int index) {
        if (index <= 0) {
            return 0f;
        }
        return Math.min(index, 100);
    }
}
