package unnamed;

import android.content.Context;

/**
 * Whether saved documents are synced to the cloud: when the user is signed in with roaming on.
 */
public final class SyncChecker {
    public static boolean isEnabled(Context context) {
        return AccountManager.isRoamingEnabled();
    }
}
