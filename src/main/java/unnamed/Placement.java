package unnamed;

/**
 * Where a wrapped shape is placed against the text at a position.
 */
public class Placement {
    public final PoolRect rect = new PoolRect();
    public boolean rightAligned;
    public ShapeHost host;
    public int writingMode;

    public final void setRect(FloatRect from) {
        rect.set(from.left, from.top, from.right, from.bottom);
    }

    /** A placement whose top was never set takes its height from the rect. */
    public final void resolveFrom(FloatRect from) {
        if (Float.isNaN(rect.top)) {
            rect.top = from.top;
            rect.bottom = from.bottom;
        }
    }
}
