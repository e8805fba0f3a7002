// Stand-in for the document engine's story model (the engine is not rebuilt): the stand-in document is
// plain text with its shapes kept beside it, each anchored at a character position; the index
// of its fields by position is empty, so every position finds the same (end) entry.
package unnamed;

public class FieldIndex {
    private final Entry end = new Entry();

    public Entry find(int cp) {
        return end;
    }

    public static final class Entry {
        public Element getShape() {
            return null;
        }

        public Entry next() {
            return this;
        }
    }
}
