package unnamed;

/**
 * How long building the slides' text layers took, in all and how often.
 */
public final class PerfStats {
    private static long totalNanos;
    private static int count;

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
