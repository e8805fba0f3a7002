/*
 * Holds a process-wide list of weak references to activities, so the tracking alone does not keep
 * a window in memory; every change runs under the instance's lock.
 */
package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The activities open in single-document mode, so that opening a document can close the others.
 */
public final class ActivityTracker {
    private static final ActivityTracker INSTANCE = new ActivityTracker();
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void add(Activity activity) {
        // Before appending, entries whose activity was collected or is finishing are pruned;
        // adding the same live activity twice leaves two entries.
        for (Iterator<WeakReference<Activity>> it = activities.iterator(); it.hasNext(); ) {
            Activity a = it.next().get();
            if (a == null || a.isFinishing()) {
                it.remove();
            }
        }
        activities.add(new WeakReference<>(activity));
    }

    public synchronized void remove(Activity activity) {
        for (Iterator<WeakReference<Activity>> it = activities.iterator(); it.hasNext(); ) {
            Activity a = it.next().get();
            // Drops every entry for this activity along with collected ones; an activity that is
            // not listed changes nothing.
            if (a == null || a == activity) {
                it.remove();
            }
        }
    }
}
