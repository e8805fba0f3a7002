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
}
