package unnamed;

/**
 * A typed pool over a PendingEntryPool: take hands out a free or new item, give takes one back,
 * dispose drops the free items.
 */
public final class ObjectPool<T extends ListEntry> {
    private PendingEntryPool factory;

    public ObjectPool(PendingEntryPool factory) {
        this.factory = factory;
    }

    @SuppressWarnings("unchecked")
    public T take() {
        return (T) factory.obtain();
    }

    public void give(T item) {
        if (factory != null) {
            factory.recycle(item);
        }
    }

    public void dispose() {
        factory = null;
    }
}
