package unnamed;

import java.util.ArrayList;

/**
 * An ordered set of layout parts, walked with recyclable cursors.
 */
public final class PendingSet<T> {
    /**
     * A cursor over a set. The layout code names its end test hasNext: it is true once the cursor
     * has left the items, like atEnd and isDone. next and advance step forward, or backward after
     * toLast.
     */
    public static final class RecycleIterator<T> {
        private final PendingSet<T> set;
        private int pos;
        private int step = 1;

        RecycleIterator(PendingSet<T> set) {
            this.set = set;
        }

        public boolean atEnd() {
            return pos < 0 || pos >= set.items.size();
        }

        public boolean isDone() {
            return atEnd();
        }

        public boolean hasNext() {
            return atEnd();
        }

        /** The current item, or null past the end; the cursor then steps on. */
        public T next() {
            if (atEnd()) {
                return null;
            }
            T item = set.items.get(pos);
            pos += step;
            return item;
        }

        public T nextOrNull() {
            return atEnd() ? null : next();
        }

        /** The current item of a backward walk; advance steps on. */
        public T previous() {
            return set.items.get(pos);
        }

        /** Steps on and returns the item reached, or null past the end. */
        public T advance() {
            pos += step;
            return atEnd() ? null : set.items.get(pos);
        }

        /** Stands on the held item that equals o, walking backward, or past the start. */
        public void moveTo(Object o) {
            pos = set.items.indexOf(o);
            step = -1;
        }

        /** Back at the first item, walking forward. */
        public RecycleIterator<T> fromStart() {
            toFirst();
            return this;
        }

        /** Stands on the held item that equals o, or past the end when none does. */
        public RecycleIterator<T> findRange(Object o) {
            int i = set.items.indexOf(o);
            pos = i < 0 ? set.items.size() : i;
            step = 1;
            return this;
        }

        /** The first item not yet walked, or null: the walk steps on as next does. */
        public T first() {
            return next();
        }

        public void toFirst() {
            pos = 0;
            step = 1;
        }

        public void toLast() {
            pos = set.items.size() - 1;
            step = -1;
        }

        /** Before the first item, so that advance reaches it. */
        public void reset() {
            pos = -1;
            step = 1;
        }

        public void recycle() {
            pos = 0;
            step = 1;
        }
    }

    final ArrayList<T> items = new ArrayList<T>();

    public void add(T item) {
        items.add(item);
    }

    /** A walk over the items, from the first. */
    public RecycleIterator<T> getRanges() {
        return iterator();
    }

    public T getFirst() {
        return items.isEmpty() ? null : items.get(0);
    }

    public T getLast() {
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public int size() {
        return items.size();
    }

    public RecycleIterator<T> iterator() {
        return new RecycleIterator<T>(this);
    }

    /** The held item that equals o, or null. */
    public T find(Object o) {
        int i = items.indexOf(o);
        return i < 0 ? null : items.get(i);
    }

    public void clear() {
        items.clear();
    }

    public void dispose() {
        items.clear();
    }
}
