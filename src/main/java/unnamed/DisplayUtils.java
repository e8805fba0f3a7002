package unnamed;

/**
 * Sizes of text effects (points) on the screen.
 */
public final class DisplayUtils {
    private static final DisplayUtils INSTANCE = new DisplayUtils();
    private static final DisplayUtils SCREEN = new DisplayUtils();
    private static final DisplayUtils DOCUMENT = new DisplayUtils();

    /** Screen pixels per point across: what text laid out in points is scaled by to be drawn. */
    public static float getScaleX() {
        return Units.toPixelsX(1f);
    }

    /** Screen pixels per point down. */
    public static float getScaleY() {
        return Units.toPixelsY(1f);
    }

    /** Units of screen pixels. */
    public static DisplayUtils getScreenUnits() {
        return SCREEN;
    }

    /** Units of the document: points. */
    public static DisplayUtils getDocumentUnits() {
        return DOCUMENT;
    }

    private float pixelsX() {
        return this == DOCUMENT ? Units.toPixelsX(1f) : 1f;
    }

    private float pixelsY() {
        return this == DOCUMENT ? Units.toPixelsY(1f) : 1f;
    }

    /** A horizontal value in these units, in the other units. */
    public float convertX(DisplayUtils to, float value) {
        return value * pixelsX() / to.pixelsX();
    }

    /** A vertical value in these units, in the other units. */
    public float convertY(DisplayUtils to, float value) {
        return value * pixelsY() / to.pixelsY();
    }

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
