package unnamed;

/**
 * A comment's mark (item type 5): the corner mark at the commented text, with its gravity (shape),
 * colour and turn; it is finished once the whole commented range is laid out.
 */
public class ShapeDrawItem extends DrawItem {
    public int shape;
    public int color;
    public int rotation;
    boolean finished;

    public final boolean isFinished() {
        return finished;
    }
}
