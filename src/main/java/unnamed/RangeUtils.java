package unnamed;

/**
 * Tests on range nodes.
 */
public final class RangeUtils {
    private RangeUtils() {
    }

    /** Whether the layout offset lies in the span, both ends included. */
    public static boolean containsIndex(RangeSpan span, int index) {
        return span.rangeStart <= index && index <= span.rangeEnd;
    }
}
