package unnamed;

/**
 * Sizes of text effects (points) on the screen.
 */
public final class DisplayUtils {
    private static final DisplayUtils INSTANCE = new DisplayUtils();

    public static DisplayUtils getInstance() {
        return INSTANCE;
    }

    /** Screen pixels of a size in points. */
    public float toPixels(float points) {
        return Units.toPixelsX(points);
    }
}
