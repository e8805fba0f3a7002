package unnamed;

/**
 * A box that objects are laid out over: its margins, and the layers of those objects relative to
 * its margin box.
 */
public interface LayerHost {
    float getMarginLeft();

    float getMarginTop();

    PendingSet<LayerRef> layers();
}
