package unnamed;

/**
 * Hands out layout nodes of one document and takes them back cleared.
 */
public abstract class LayoutNodePool extends PendingEntryPool {
    protected final Document3 document;

    protected LayoutNodePool(Document3 document) {
        this.document = document;
    }

    public void reset(LayoutNode entry) {
        super.reset(entry);
        entry.setEmpty();
        entry.owner = null;
    }

    @Override
    public void onRecycle(ListEntry item) {
        reset((LayoutNode) item);
    }
}
