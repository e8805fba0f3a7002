package unnamed;

import android.app.Activity;

/**
 * Per-screen lifecycle hooks that BaseActivity forwards; it knows which of the app's screens is in
 * front.
 */
public final class ActivityLifecycle {
    private static Activity front;
    private final Activity activity;

    public ActivityLifecycle(Activity activity) {
        this.activity = activity;
    }

    public void doAfterResume() {
        front = activity;
    }

    public void onPause() {
        if (front == activity) {
            front = null;
        }
    }

    public void onDestroy() {
        onPause();
    }
}
