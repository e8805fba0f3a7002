package unnamed;

import java.util.ArrayList;

/**
 * The runs of a line in order, walked with cursors.
 */
public class RunList<T> {
    /** A cursor over the runs: next gives the run it stands on, or null past the end, and steps on. */
    public static final class Cursor<T> {
        private final RunList<T> list;
        private int pos;

        Cursor(RunList<T> list) {
            this.list = list;
        }

        /** Stands on the given run, or past the end when the list does not hold it. */
        public void moveTo(T run) {
            int index = list.runs.indexOf(run);
            pos = index < 0 ? list.runs.size() : index;
        }

        public boolean isFirst() {
            return pos == 0;
        }

        public T next() {
            if (pos < 0 || pos >= list.runs.size()) {
                return null;
            }
            return list.runs.get(pos++);
        }

        public void recycle() {
            pos = 0;
        }
    }

    final ArrayList<T> runs = new ArrayList<T>();

    public void add(T run) {
        runs.add(run);
    }

    public Cursor<T> cursor() {
        return new Cursor<T>(this);
    }
}
