package unnamed;

import android.app.Activity;
import android.os.SystemClock;

/**
 * Times how long the home pages are shown: from each resume to the next pause, summed per
 * start of the home, and kept in the report's duration store.
 */
public final class PageLifeManager {
    private final String name;
    private long resumedAt;
    private long shownMillis;

    public PageLifeManager(Activity activity) {
        this.name = activity.getClass().getSimpleName();
    }

    public void onStart() {
        shownMillis = 0;
    }

    public void doAfterResume() {
        resumedAt = SystemClock.elapsedRealtime();
    }

    public void onPause() {
        if (resumedAt > 0) {
            shownMillis += SystemClock.elapsedRealtime() - resumedAt;
            resumedAt = 0;
            ReportManager.getInstance().getDurationStore().put(name + "_shown_ms", String.valueOf(shownMillis));
        }
    }

    public void destroy() {
        resumedAt = 0;
    }
}
