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

    public static void report() {
    }

    public static void flush() {
    }

    public static void trace() {
    }

    public static void logMissingDate() {
    }

    public static void logMissingShape() {
    }
}
