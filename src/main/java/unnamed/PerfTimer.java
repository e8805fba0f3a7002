/*
 * Measures one stretch of work in milliseconds: call start, then stop, then read the result with
 * getElapsed.
 */
package unnamed;

import android.os.SystemClock;

/** Times a piece of the start, in milliseconds. */
public final class PerfTimer {
    private long start;
    private long elapsed;

    public void start() {
        start = SystemClock.elapsedRealtime();
    }

    public void stop() {
        // elapsedRealtime is not moved by wall-clock changes. If stop is called without start,
        // start is 0, so the result is the time since boot.
        elapsed = SystemClock.elapsedRealtime() - start;
    }

    public long getElapsed() {
        return elapsed;
    }

    public static final class PerfTimerFactory {
        public static PerfTimer create() {
            return new PerfTimer();
        }
    }
}
