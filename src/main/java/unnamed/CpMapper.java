package unnamed;

/**
 * Maps the character offsets a layout stores to positions in the document text.
 */
public class CpMapper {
    private final int base;

    public CpMapper(int base) {
        this.base = base;
    }

    public int mapOffset(int offset) {
        return base + offset;
    }

    /** The layout offset of a document position: the inverse of mapOffset. */
    public int toIndex(int position) {
        return position - base;
    }

    /** Builds the mappers of one story. */
    public static final class Factory {
        private final int base;

        public Factory(int base) {
            this.base = base;
        }

        public CpMapper build() {
            return new CpMapper(base);
        }
    }
}
