package unnamed;

import android.app.Activity;

/** The editors' window facts. */
public final class ActivityUtils {
    /** The zoom a window shows a document at first: its own size. */
    public static float getDefaultZoom(Activity activity) {
        return 1f;
    }
}
