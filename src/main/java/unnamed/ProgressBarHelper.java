/*
 * Tracks, per activity, whether the progress bar has been asked for, through three event tasks.
 * The show and hide tasks set the flag and update the view, and showingListener reports the flag
 * in result[0]. The static show restores the requested state, while the static hide hides the bar
 * and leaves the flag alone.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import cn.norvavio.moffice.R;

import java.util.WeakHashMap;

/**
 * The home's circle progress bar: pages ask to show or hide it by event, or whether it shows.
 * The home hides it while stopped and shows it again, if still asked for, when resumed.
 */
public final class ProgressBarHelper {
    /**
     * Keyed weakly by activity. Constructing a helper registers it and replaces any earlier helper
     * for the same activity.
     */
    private static final WeakHashMap<Activity, ProgressBarHelper> helpers = new WeakHashMap<>();
    private final Activity activity;
    private boolean requested;

    public final BackgroundExecutor2.Task showListener = new BackgroundExecutor2.Task() {
        @Override
        public void onEvent(Object[] result, Object[] params) {
            requested = true;
            apply(true);
        }
    };

    public final BackgroundExecutor2.Task hideListener = new BackgroundExecutor2.Task() {
        @Override
        public void onEvent(Object[] result, Object[] params) {
            requested = false;
            apply(false);
        }
    };

    public final BackgroundExecutor2.Task showingListener = new BackgroundExecutor2.Task() {
        @Override
        public void onEvent(Object[] result, Object[] params) {
            // The result array needs at least one slot. The answer is the requested flag, not the
            // view's actual visibility.
            result[0] = requested;
        }
    };

    public ProgressBarHelper(Activity activity) {
        this.activity = activity;
        helpers.put(activity, this);
    }

    private void apply(boolean visible) {
        View bar = activity.findViewById(R.id.pad_home_progress);
        // A missing bar view is ignored, so a call made before the layout holds the view does
        // nothing.
        if (bar != null) {
            bar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static void show(Activity activity) {
        ProgressBarHelper helper = helpers.get(activity);
        if (helper != null) {
            // Restores the last request, so nothing shows if a hide event came last.
            helper.apply(helper.requested);
        }
    }

    public static void hide(Activity activity) {
        ProgressBarHelper helper = helpers.get(activity);
        if (helper != null) {
            // requested is left unchanged, so a later static show brings the bar back.
            helper.apply(false);
        }
    }
}
