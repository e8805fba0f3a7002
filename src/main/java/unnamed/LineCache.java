/*
 * An IntRange whose content is a list of LineEntry records, each keyed by a Line and carrying
 * width, height and Segment lists. It counts as empty when that list has no entries, and ready
 * when the ready flag is set.
 */
package unnamed;

import java.util.ArrayList;

public final class LineCache extends IntRange {
    public int lineId;
    public boolean ready;
    public ArrayList<Float> sizes;
    float scale;
    public int lineCount;
    int lastIndex;
    boolean dirty;
    int capacity;
    public ArrayList<LineEntry> entries = new ArrayList<>();
    boolean locked = false;
    public ShapeGroup2 owner;

    public LineCache(ShapeGroup2 owner) {
        this.owner = owner;
    }

    @Override
    public final synchronized void removeEntries(Line line) {
        ArrayList<LineEntry> list = this.entries;

        // Walks backwards so removals do not shift indices still to visit; each entry whose key is
        // the very same Line object (==, not equals) is dropped.
        for(int i = list.size() - 1; i >= 0; --i) {
            LineEntry entry = list.get(i);
            if(entry.key == line) {
                list.remove(entry);
            }
        }

    }

    @Override
    public final boolean isReady() {
        return this.ready;
    }

    @Override
    public final boolean isEmpty() {
        return this.entries.isEmpty();
    }

    public static final class Segment extends FloatRect {
        public int index;
        public boolean flipped;
        public int level;
        public int start;
        public int end;

        public Segment(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    public static final class LineEntry {
        public Line key;
        public ArrayList<Float> widths = new ArrayList<>();
        public ArrayList<Segment> segments = new ArrayList<>();
        public ArrayList<Float> heights = new ArrayList<>();
        public float offset = 0.0F;
        public int type = 0;

        /**
         * Ors the flag into type, so flags build up and are never cleared here; e.g. type 1 with
         * flag 4 becomes 5.
         */
        public final void setType(int flag) {
            this.type |= flag;
        }
    }
}
