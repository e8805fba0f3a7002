// Stand-in for the document engine's story model (the engine is not rebuilt): the stand-in document is
// plain text with its shapes kept beside it, each anchored at a character position; it holds no
// fields, so a shape is never inside a field.
package unnamed;

public class FieldTable {
    /** The field starting at position cp: none in the stand-in. */
    public Entry getEntry(int cp) {
        return null;
    }

    /** The field holding position cp: none in the stand-in. */
    public Entry findEntry(int cp) {
        return null;
    }

    public static final class Info {
        public int kind;
        public int fieldType;
        int start;

        public int getStartIndex() {
            return start;
        }
    }

    public static final class Entry {
        public final Info info = new Info();
        public final Info endInfo = new Info();
        public final Info fieldInfo = info;

        /** The field's positions, the start in the upper 32 bits and the end in the lower. */
        public long getRange() {
            return RangeFactory.create(info.getStartIndex(), getEnd());
        }

        public int getEnd() {
            return endInfo.getStartIndex() + 1;
        }
    }
}
