// Stand-in for the document engine's story model (the engine is not rebuilt): the stand-in document is
// plain text with its shapes kept beside it, each anchored at a character position; its list of
// anchored shapes is empty (the shapes are kept by the document), and an anchor entry only counts
// the locks held on it.
package unnamed;

public class AnchorList extends ChainList {
    public Entry getAnchorEntry(int shapeIndex) {
        Entry entry = new Entry();
        entry.index = shapeIndex;
        return entry;
    }

    public static class Entry extends ChainList.Node {
        int index;
        int locks;

        public int getIndex() {
            return index;
        }

        public void lock() {
            locks++;
        }

        public void unlockEntry(int shapeIndex) {
            locks--;
        }
    }
}
