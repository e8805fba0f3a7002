package unnamed;

import java.util.ArrayList;

/**
 * The fields of a story: each runs from its start mark over its code to its separator, then its
 * result to its end.
 */
public class RangeTable {
    /** A mark of a field, at a document position. */
    public static final class Anchor {
        private final int cp;

        public Anchor(int cp) {
            this.cp = cp;
        }

        public int getCp() {
            return cp;
        }
    }

    public static final class Entry {
        public final Anchor startAnchor;
        public final Anchor separatorAnchor;
        private final int end;

        public Entry(int start, int separator, int end) {
            this.startAnchor = new Anchor(start);
            this.separatorAnchor = new Anchor(separator);
            this.end = end;
        }

        public int getStart() {
            return startAnchor.getCp();
        }

        public int getEnd() {
            return end;
        }
    }

    final ArrayList<Entry> entries = new ArrayList<Entry>();

    public final void add(Entry entry) {
        entries.add(entry);
    }

    /** The innermost field holding the position, or null. */
    public final Entry findAt(int cp) {
        Entry found = null;
        for (Entry entry : entries) {
            if (entry.getStart() <= cp && cp <= entry.getEnd()
                    && (found == null || entry.getStart() >= found.getStart())) {
                found = entry;
            }
        }
        return found;
    }
}
