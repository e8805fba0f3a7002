package unnamed;

import android.app.Activity;

/**
 * Notices when the screen switches between pad and phone mode (a fold, a split window), which
 * needs the home rebuilt.
 */
public final class ScreenModeHelper {
    private static Boolean padMode;

    public static synchronized boolean needRestart(Activity activity) {
        boolean pad = DeviceUtil2.isPad(activity);
        if (padMode == null) {
            padMode = pad;
        }
        return padMode != pad;
    }

    public static synchronized void markRestarted(Activity activity) {
        padMode = DeviceUtil2.isPad(activity);
    }
}
