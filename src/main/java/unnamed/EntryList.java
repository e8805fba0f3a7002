package unnamed;

import java.util.ArrayList;

/**
 * A list of entries ending in a tail entry that is not one of them; new entries go before an
 * entry or before the tail.
 */
public class EntryList<T> {
    /** Walks the entries up to the tail. */
    public static final class ListEntryIterator<T> {
        private final EntryList<T> list;
        private int pos;

        ListEntryIterator(EntryList<T> list) {
            this.list = list;
        }

        /** Whether the walk has reached the tail. */
        public boolean isLast() {
            return pos >= list.items.size();
        }

        public T next() {
            return list.items.get(pos++);
        }

        public T getTail() {
            return list.tail;
        }

        public void recycle() {
            pos = 0;
        }
    }

    final ArrayList<T> items = new ArrayList<>();
    private final T tail;

    protected EntryList(T tail) {
        this.tail = tail;
    }

    public ListEntryIterator<T> listIter() {
        return new ListEntryIterator<>(this);
    }

    public void insertBefore(T entry, T before) {
        if (before == tail) {
            items.add(entry);
        } else {
            items.add(items.indexOf(before), entry);
        }
    }

    /** The entry's place in the list, or -1. */
    public int indexOf(T entry) {
        return items.indexOf(entry);
    }
}
