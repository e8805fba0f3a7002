package unnamed;

/**
 * Performance and error log points. The calls carry no message, so nothing is written.
 */
public final class PerfLogger {
    public static void log() {
    }

    public static void mark() {
    }

    public static void error() {
    }
}
