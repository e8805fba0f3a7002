package unnamed;

/**
 * A rect of a shape element's fill (key 509 outline, the others fill, stroke and shadow), as
 * fractions of the shape's bounds: where a gradient starts and ends, or how far a picture is
 * cropped.
 */
public class PaintStyle extends FloatRect {
    public PaintStyle() {
    }

    public PaintStyle(float left, float top, float right, float bottom) {
        super(left, top, right, bottom);
    }
}
