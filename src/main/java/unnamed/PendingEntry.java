package unnamed;

/**
 * A pooled item. pooled tells whether a pool made it; recycle hands it back to that pool.
 */
public abstract class PendingEntry extends ListEntry {
    final boolean pooled;
    PendingEntryPool pool;

    public PendingEntry() {
        this(false);
    }

    public PendingEntry(boolean pooled) {
        this.pooled = pooled;
    }

    public void recycle() {
        if (pooled && pool != null) {
            pool.recycle(this);
        }
    }
}
