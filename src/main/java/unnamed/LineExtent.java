package unnamed;

/**
 * How far a laid-out line reaches down the page: its own box and the box of the objects floating
 * over it; the layers that hang on it are its parents.
 */
public final class LineExtent {
    private final Line line;

    LineExtent(Line line) {
        this.line = line;
    }

    public float getTop() {
        LayoutBox box = line.floatingBox;
        return box == null ? line.getTop() : Math.min(line.getTop(), box.getTop());
    }

    public float getBottom() {
        LayoutBox box = line.floatingBox;
        return box == null ? line.getBottom() : Math.max(line.getBottom(), box.getBottom());
    }

    /** A walk over the layers of the line's objects. */
    public PendingSet.RecycleIterator<LayerRef> parents() {
        return line.layers().iterator();
    }
}
