package unnamed;

/**
 * Keeps recycled entries on a free list and hands them out again before creating new ones.
 */
public abstract class PendingEntryPool {
    private ListEntry free;

    public abstract ListEntry create();

    public void reset(PendingEntry item) {
        item.next = null;
    }

    public void onRecycle(ListEntry item) {
    }

    public final synchronized ListEntry obtain() {
        ListEntry item = free;
        if (item == null) {
            item = create();
            if (item instanceof PendingEntry) {
                ((PendingEntry) item).pool = this;
            }
        } else {
            free = item.next;
            item.next = null;
        }
        return item;
    }

    public final synchronized void recycle(ListEntry item) {
        onRecycle(item);
        item.next = free;
        free = item;
    }

    /** Lets go of the entries kept for reuse. */
    public final synchronized void clear() {
        free = null;
    }
}
