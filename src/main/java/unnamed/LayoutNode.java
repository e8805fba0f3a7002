package unnamed;

/**
 * A node of a laid-out document: its rect in its parent box's coordinates and the box that holds
 * it.
 */
public abstract class LayoutNode extends FloatRect {
    protected LayoutBox owner;

    protected LayoutNode() {
    }

    public abstract int getType();

    public final LayoutBox getParentBox() {
        return owner;
    }

    public final void setOwner(LayoutBox owner) {
        this.owner = owner;
    }

    /** The nearest line holding this node, or null. */
    public final Line getLine() {
        for (LayoutBox box = owner; box != null; box = box.owner) {
            if (box instanceof Line) {
                return (Line) box;
            }
        }
        return null;
    }

    /** The size of the node along its line. */
    public float getExtent() {
        return height();
    }

    /** The node's rect in its parent's coordinates. */
    public final void fillRelativeBox(FloatRect out) {
        out.set(left, top, right, bottom);
    }

    public final void getBoundsInto(FloatRect out) {
        out.set(left, top, right, bottom);
    }

    /** The node's rect in the coordinates of the outermost box. */
    public final void fillBox(FloatRect out) {
        fillRelativeBox(out);
        for (LayoutBox box = owner; box != null; box = box.owner) {
            out.offset(box.left, box.top);
        }
    }

    /** Moves io so that its left/top is the node's origin in the outermost box. */
    public final void applyOffset(Rect io) {
        float x = left;
        float y = top;
        for (LayoutBox box = owner; box != null; box = box.owner) {
            x += box.left;
            y += box.top;
        }
        io.offsetTo(x, y);
    }

    public void dispose() {
        owner = null;
    }

    /** The document position a node of a saved page layout starts at. */
    public int getCp() {
        return 0;
    }

    /** The nodes of a table row's cells, or null. */
    public PendingSet.RecycleIterator<LayoutNode> getCells() {
        return null;
    }

    /** The first of merged cells, or null. */
    public LayoutNode getFirstMergeCell() {
        return null;
    }

    /** How far into a table row the node starts; 0 when not in one. */
    public int getRsOffset() {
        return 0;
    }

    /** The reference of the footnote continued on the page, or -1. */
    public int getFootNoteRefCp() {
        return -1;
    }

    public LayoutNode getFootNoteState() {
        return null;
    }

    public java.util.ArrayList<Integer> getFootNoteRefCps() {
        return null;
    }

    /** The reference of the endnote continued on the page, or -1. */
    public int getEndNoteRefCp() {
        return -1;
    }

    public LayoutNode getEndNoteState() {
        return null;
    }
}
