package unnamed;

/**
 * The record of a shape the user drew (an ink drawing) as it went into the document; records are
 * numbered in the order they were made.
 */
public final class ShapeRecord {
    private static int currentId;
    final Element shape;
    final int id;

    public ShapeRecord(Element shape) {
        this.shape = shape;
        this.id = ++currentId;
    }

    /** Tells the number of the last record made. */
    public static final class Recorder {
        public int getCurrentId() {
            return currentId;
        }
    }
}
