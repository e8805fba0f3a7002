// Stand-in for the Google Play services that the Japanese Google Play build starts (store and
// analytics); they are not rebuilt, so starting them does nothing.
package unnamed;

import android.app.Activity;

public final class GooglePlayHelper {
    public static void init(Activity activity) {
    }
}
