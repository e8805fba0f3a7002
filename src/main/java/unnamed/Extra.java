package unnamed;

/**
 * An object embedded in a view node (key 933). Laying the node out tells its frame the bounds:
 * update replaces them, add grows them to cover more.
 */
public class Extra {
    public static final class Frame {
        public final FloatRect bounds = new FloatRect();

        public final void update(FloatRect rect) {
            bounds.setRect(rect);
        }

        public final void add(FloatRect rect) {
            bounds.unionWith(rect);
        }
    }

    private final Frame frame = new Frame();
    /** What paints the object's content (a text box's text). */
    Painter painter;

    public final Painter getPainter() {
        return painter;
    }

    public final Frame getView() {
        return frame;
    }

    public final Frame getRegion() {
        return frame;
    }
}
