package unnamed;

import android.os.SystemClock;

/**
 * One stay in the writer's info flow: entered when it shows, left when it hides; the time spent
 * is counted in the statistics.
 */
public final class InfoFlowSession {
    private static final InfoFlowSession instance = new InfoFlowSession();
    private long enteredAt = -1;

    public static InfoFlowSession getInstance() {
        return instance;
    }

    public void onEnter() {
        enteredAt = SystemClock.elapsedRealtime();
    }

    public void onLeave() {
        if (enteredAt >= 0) {
            long seconds = (SystemClock.elapsedRealtime() - enteredAt) / 1000;
            enteredAt = -1;
            AppContext.getStatistics().logEvent("writer_infoflow_stay", Long.toString(seconds));
        }
    }

    public boolean isInside() {
        return enteredAt >= 0;
    }
}
