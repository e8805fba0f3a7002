package unnamed;

/**
 * A float rectangle of the text layout: the area of a run, a border or a note icon.
 */
public class BoundsRect extends FloatRect {
    public BoundsRect() {
    }

    /** An empty rect for the caller; recycle hands nothing back. */
    public static BoundsRect obtain() {
        return new BoundsRect();
    }

    public BoundsRect(float l, float t, float r, float b) {
        super(l, t, r, b);
    }
}
