package unnamed;

/**
 * A range of character positions packed in a Long: the start in the upper 32 bits, the end in the
 * lower.
 */
public final class RangeFactory {
    private RangeFactory() {
    }

    public static Long create(int start, int end) {
        return Long.valueOf(((long) start << 32) | (end & 0xFFFFFFFFL));
    }
}
