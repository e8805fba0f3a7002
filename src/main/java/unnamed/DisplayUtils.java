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

    /** Units by number: 1 points (what text is laid out in), 2 screen pixels. */
    public byte getMode() {
        return (byte) (this == SCREEN ? 2 : 1);
    }

    private static float unitPixelsX(byte unit) {
        return unit == 1 ? Units.toPixelsX(1f) : 1f;
    }

    private static float unitPixelsY(byte unit) {
        return unit == 1 ? Units.toPixelsY(1f) : 1f;
    }

    /** A horizontal value in units from, in units to. */
    public float convertX(byte to, float value, byte from) {
        return value * unitPixelsX(from) / unitPixelsX(to);
    }

    /** A vertical value in units from, in units to. */
    public float convertY(byte to, float value, byte from) {
        return value * unitPixelsY(from) / unitPixelsY(to);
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

    /** Screen pixels of a horizontal length in EMU (12700 a point). */
    public float toPxX(float emu) {
        return Units.toPixelsX(FloatUtil.convert(emu));
    }

    /** Screen pixels of a vertical length in EMU. */
    public float toPxY(float emu) {
        return Units.toPixelsY(FloatUtil.convert(emu));
    }
}
