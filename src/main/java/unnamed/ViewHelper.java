package unnamed;

import android.view.View;

/**
 * Shows or hides several views at once.
 */
public final class ViewHelper {
    private final android.app.Activity activity;

    /** The helper of an activity's views. */
    public ViewHelper(android.app.Activity activity) {
        this.activity = activity;
    }

    public static void setViewGone(View... views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    public static void setViewVisible(View... views) {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
