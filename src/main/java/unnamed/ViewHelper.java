package unnamed;

import android.view.View;

/**
 * Shows or hides several views at once.
 */
public final class ViewHelper {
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
