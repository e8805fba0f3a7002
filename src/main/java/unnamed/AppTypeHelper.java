package unnamed;

import android.app.Activity;

/**
 * What kind of app this build is. It is the whole suite, not one editor standing alone, and it
 * has a pad home.
 */
public final class AppTypeHelper {
    public static boolean isStandaloneMode() {
        return false;
    }

    public static boolean isPadHomeEnabled() {
        return true;
    }

    public static boolean supportsPadHome(Activity activity) {
        return !isStandaloneMode();
    }
}
