package unnamed;

/**
 * The paints a render state hands down the vector-element tree.
 */
public class PaintHolder extends Resources2 {
    /** The paint that every element of a cached layer is drawn with instead of the page, or null. */
    android.graphics.Paint paint;

    public final android.graphics.Paint getPaint() {
        return paint;
    }
}
