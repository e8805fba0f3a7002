package unnamed;

/**
 * An item that a laid-out line hands to the draw listeners besides its text (a comment or a
 * revision mark): its kind and the point in the document where its button sits. The button takes
 * width by height there, centred on y; items whose buttons overlap fold into one.
 */
public class DrawItem {
    public int type;
    public float x;
    public float y;
    public float width;
    public float height;
    private boolean valid;

    public final boolean isValid() {
        return valid;
    }

    /** Takes on the other item's kind, place and size. */
    public final void set(DrawItem item) {
        type = item.type;
        x = item.x;
        y = item.y;
        width = item.width;
        height = item.height;
        valid = true;
    }

    public final void clear() {
        valid = false;
    }

    /** Whether the point lies on this item's button. */
    public final boolean containsPoint(float px, float py) {
        return px >= x && px <= x + width && py >= y - height / 2 && py <= y + height / 2;
    }
}
