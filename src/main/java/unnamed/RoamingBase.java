package unnamed;

import android.app.Activity;

/**
 * What the roaming view reaches of its host: the activity, the panel, the listener. Signing out
 * here ends the session and tells the listener, while the host is still there.
 */
public abstract class RoamingBase {
    protected abstract boolean isAlive();

    public abstract Activity getHostActivity();

    public abstract RoamingPanel getRoamingPanel();

    public abstract RoamingListener getRoamingListener();

    public abstract void reload();

    public abstract void showProgressBar();

    public void logout() {
        AccountManager.signOut();
        if (isAlive() && getRoamingListener() != null) {
            getRoamingListener().logout();
        }
    }
}
