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
}
