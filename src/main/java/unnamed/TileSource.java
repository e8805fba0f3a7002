package unnamed;

/**
 * A picture tile attached to a layout box.
 */
public class TileSource extends PendingEntry {
    /** A closing source is drawn after its box's content, an opening one before it. */
    public boolean closing;
    /** The border edges drawn around the source's rect, and the shading under it, or null. */
    public Tile leftEdge;
    public Tile topEdge;
    public Tile rightEdge;
    public Tile bottomEdge;
    public Image backdrop;
    float left;
    float top;
    float right;
    float bottom;

    public final void setBounds(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public final float getLeft() {
        return left;
    }

    public final float getTop() {
        return top;
    }

    public final float getRight() {
        return right;
    }

    public final float getBottom() {
        return bottom;
    }
}
