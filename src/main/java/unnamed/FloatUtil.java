package unnamed;

/**
 * Unit helpers for layout values.
 */
public final class FloatUtil {
    /**
     * English metric units to points: 12700 EMU make one point.
     */
    public static float convert(float emu) {
        return emu / 12700f;
    }

    /** NaN and the infinities become 0, as a division by a zero scale gives them. */
    public static float toFinite(float value) {
        return Float.isNaN(value) || Float.isInfinite(value) ? 0f : value;
    }

    /** Pixels at dpi dots an inch to points, 72 an inch. */
    public static float pixelsToPoints(float pixels, int dpi) {
        return pixels * 72f / dpi;
    }
}
