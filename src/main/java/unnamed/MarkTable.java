package unnamed;

import java.util.ArrayList;

/**
 * The bookmarks of a story: each mark at a document position points at a target position.
 */
public class MarkTable {
    public static final class Entry {
        public final int position;
        public final Position target = new Position();

        public Entry(int position, int target) {
            this.position = position;
            this.target.setPosition(target);
        }
    }

    final ArrayList<Entry> entries = new ArrayList<Entry>();

    public final void add(Entry entry) {
        entries.add(entry);
    }

    /** The mark at the position, or null. */
    public final Entry findEntry(int position) {
        for (Entry entry : entries) {
            if (entry.position == position) {
                return entry;
            }
        }
        return null;
    }
}
