package unnamed;

/** Hears changes to a slide's shapes, in batches. */
public interface NodeListener {
    void onBatchBegin();

    /** mask 0, 1 or 2: the shapes' layout changed; 3: their state too. */
    void onShapesChanged(int mask, NodeAttributes... shapes);

    void onBatchEnd();
}
