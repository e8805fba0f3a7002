// Stand-in for the document engine's story model (the engine is not rebuilt): the stand-in document is
// plain text with its shapes kept beside it, each anchored at a character position; the main
// story's map of the anchors of other stories is empty.
package unnamed;

public class AnchorMap {
    public Entry getEntry(int index) {
        return null;
    }

    public int indexOf(Entry entry) {
        return -1;
    }

    public long toRange(Entry entry) {
        return RangeFactory.create(entry.start, entry.end);
    }

    public static final class Entry {
        int start;
        int end;
    }
}
