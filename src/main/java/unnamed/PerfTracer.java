package unnamed;

import android.os.Trace;

/**
 * Marks a stretch of work (the writer's first page draw) in the system trace, where the platform's
 * profiler shows how long it took.
 */
public final class PerfTracer {
    private PerfTracer() {
    }

    public static void begin() {
        Trace.beginSection("CanvasRenderer.draw");
    }

    public static void end() {
        Trace.endSection();
    }
}
