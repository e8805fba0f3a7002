package unnamed;

/** A part that is told when the layout of a document changed (a sub-document laid out inside it). */
public interface LayoutTarget {
    void onLayoutChanged(Invalidation change);
}
