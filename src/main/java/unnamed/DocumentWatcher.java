package unnamed;

import android.app.Activity;

import cn.norvavio.moffice.define.VersionManager;

/**
 * The forced-login rule: on builds that require it, no screen of the app is usable until the user
 * is signed in, and each resume sends a signed-out user to sign in.
 */
public final class DocumentWatcher {
    public static boolean isReady() {
        return AccountManager.isLoggedIn();
    }

    public static void check(Activity activity) {
        if (VersionManager.isForceLogin() && !isReady()) {
            AccountManager.login(activity);
        }
    }
}
