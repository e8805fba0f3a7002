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

    public final Frame getView() {
        return frame;
    }

    public final Frame getRegion() {
        return frame;
    }
}
