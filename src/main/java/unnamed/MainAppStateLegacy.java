package unnamed;

import android.app.Activity;

/**
 * The main screen's push state holder of one activity.
 */
public final class MainAppStateLegacy {
    private final Activity activity;

    public MainAppStateLegacy(Activity activity) {
        this.activity = activity;
    }
}
