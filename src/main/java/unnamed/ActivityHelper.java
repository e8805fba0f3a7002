package unnamed;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Window settings of the launcher's screens: the splash fills the whole screen.
 */
public final class ActivityHelper {
    public static void applyWindowFlags(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** A screen that hands over to a document window first closes its soft keyboard. */
    public static void beforeStartActivity(Activity activity) {
        DeviceUtil2.hideSoftKeyboard(activity.getCurrentFocus());
    }
}
