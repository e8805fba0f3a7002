package unnamed;

import android.content.Context;

/**
 * Whether an activity page's share is under way; the find page ends it when its page fails.
 */
public final class ShareStateManager {
    private static ShareStateManager instance;
    private boolean active;

    public static synchronized ShareStateManager getInstance(Context context) {
        if (instance == null) {
            instance = new ShareStateManager();
        }
        return instance;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }
}
