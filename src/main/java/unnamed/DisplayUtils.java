package unnamed;

/**
 * Sizes of text effects (points) on the screen.
 */
public final class DisplayUtils {
    private static final DisplayUtils INSTANCE = new DisplayUtils();

    public static DisplayUtils getInstance() {
        return INSTANCE;
    }

    /** The sizes of ink strokes. */
    public static DisplayUtils getStrokeUnits() {
        return INSTANCE;
    }

    /** Screen pixels of a stroke width in points. */
    public float scaleWidth(float points) {
        return toPixels(points);
    }

    /** Screen pixels of a value in points. */
    public float scaleValue(float points) {
        return toPixels(points);
    }

    /** Screen pixels of a size in points. */
    public float toPixels(float points) {
        return Units.toPixelsX(points);
    }

    /** Screen pixels of a horizontal position or size in points. */
    public float scaleX(float points) {
        return Units.toPixelsX(points);
    }

    /** Screen pixels of a vertical position or size in points. */
    public float scaleY(float points) {
        return Units.toPixelsY(points);
    }
}
