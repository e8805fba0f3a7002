package unnamed;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

/** Holds the screen in the orientation it has while a show plays, and lets it go after. */
public final class OrientationUtil {
    private static int savedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    public static void lockOrientation(Activity activity) {
        savedOrientation = activity.getRequestedOrientation();
        boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }

    public static void restoreOrientation(Activity activity) {
        activity.setRequestedOrientation(savedOrientation);
    }
}
