/*
 * Base for a half-open integer range with tag, offset and depth fields; subclasses define
 * readiness, emptiness and per-Line removal.
 */
package unnamed;

public abstract class IntRange {
    public int tag;
    protected int start;
    protected int end;
    public int offset = 0;
    int depth = 0;

    abstract void removeEntries(Line line);

    abstract boolean isReady();

    public final int getStart() {
        return this.start;
    }

    public final int getEnd() {
        return this.end;
    }

    public final void setRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    abstract boolean isEmpty();

    /**
     * Half-open: with start 2 and end 5, indices 2 to 4 match and 5 does not.
     */
    public final boolean containsIndex(int index) {
        return this.start <= index && index < this.end;
    }
}
