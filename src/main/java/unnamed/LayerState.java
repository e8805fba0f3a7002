package unnamed;

/**
 * The layer a writer page renderer is drawing on, and the cursor over the lines it was reached by.
 */
public final class LayerState {
    public LayerRef layer;
    public ItemCursor cursor;
}
