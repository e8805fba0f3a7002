package unnamed;

import android.os.Build;

/** How to place a popup beside a view. */
public final class DisplayUtil {
    /**
     * From Android 7, where a window may share the screen, a popup is placed by the anchor's place
     * in its window rather than on the screen.
     */
    public static boolean useLocationInWindow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
