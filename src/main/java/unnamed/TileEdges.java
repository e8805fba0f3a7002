package unnamed;

/**
 * One tile of a table cell: the part of the cell on one line, holding its text like an object.
 * A tile split over several lines or pages is linked: its first part owns the others.
 */
public class TileEdges extends ShapeHost {
    /** The shading of the tile, or null. */
    public Image decoration;
    /** The tile's inner margins, or null. */
    public FloatRect margins;
    /** The first part of a split tile (itself for the first part), or null when not split. */
    TileEdges firstPart;
    /** The next part of a split tile, or null for the last. */
    TileEdges nextPart;

    /** Links the part after this one, which the first part then owns. */
    public final void linkNext(TileEdges next) {
        if (firstPart == null) {
            firstPart = this;
        }
        nextPart = next;
        next.firstPart = firstPart;
    }

    public final boolean isLinked() {
        return firstPart != null;
    }

    public final boolean isOwner() {
        return firstPart == this;
    }

    public final TileEdges getOwner() {
        return firstPart;
    }

    public final boolean isTail() {
        return firstPart != null && nextPart == null;
    }

    /** The story whose text the tile holds. */
    public final ShapeGroup2 getDocument() {
        LayoutBox box = getParentBox();
        return box == null ? null : box.getLayout();
    }

    /** The tile's bounds less its margins. */
    public final void getInnerBounds(FloatRect out) {
        getBoundsInto(out);
        if (margins != null) {
            out.left += margins.left;
            out.top += margins.top;
            out.right -= margins.right;
            out.bottom -= margins.bottom;
        }
    }
}
