package unnamed;

/** A range of the document whose lines are to be laid out again. */
public final class Invalidation {
    public final int start;
    public final int end;

    public Invalidation(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
