package unnamed;

/**
 * How long building the slides' text layers took, in all and how often.
 */
public final class PerfStats {
    private static long totalNanos;
    private static int count;
    /** Milliseconds spent drawing shapes' text. */
    public static float totalRenderTime;
    /** Hears how long drawing took; none is set unless a part asks. */
    public static Listener listener;

    public interface Listener {
    }

    private PerfStats() {
    }

    public static synchronized void record(long start, long end) {
        totalNanos += end - start;
        count++;
    }

    public static synchronized long getTotalNanos() {
        return totalNanos;
    }

    public static synchronized int getCount() {
        return count;
    }
}
