package unnamed;

/**
 * The table of text ranges of a line, which its glyph pieces are read against.
 */
public class IndexLookup {
    /** For each range: its first index, the index after its last, and the next range of its chain (-1 at the end). */
    int[] starts = new int[0];
    int[] ends = new int[0];
    int[] nexts = new int[0];

    /** Adds a range and gives its number. */
    public final int add(int start, int end, int next) {
        int n = starts.length;
        starts = java.util.Arrays.copyOf(starts, n + 1);
        ends = java.util.Arrays.copyOf(ends, n + 1);
        nexts = java.util.Arrays.copyOf(nexts, n + 1);
        starts[n] = start;
        ends[n] = end;
        nexts[n] = next;
        return n;
    }

    public final int getStart(int range) {
        return starts[range];
    }

    public final int getEnd(int range) {
        return ends[range];
    }

    public final int getNext(int range) {
        return nexts[range];
    }

    /** The text that the ranges index, which the run painter draws. */
    public CharSequence text = "";
}
