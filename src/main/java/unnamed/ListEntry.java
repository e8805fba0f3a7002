package unnamed;

/**
 * An item that a PendingEntryPool hands out and takes back; next links the pool's free items.
 */
public abstract class ListEntry {
    ListEntry next;
}
