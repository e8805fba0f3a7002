package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * Keeps which home page was in front when the home was last resumed, so the next start of the
 * app opens on it (RecentRecordState reads it back for the recent page).
 */
public final class HomeStateHelper {
    private static HomeStateHelper instance;
    private final Activity activity;

    private HomeStateHelper(Activity activity) {
        this.activity = activity;
    }

    public static synchronized HomeStateHelper getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new HomeStateHelper(activity);
        }
        return instance;
    }

    public void onResume() {
        activity.getSharedPreferences("home_state", Context.MODE_PRIVATE).edit()
                .putBoolean("recent_enabled", ".default".equals(RoamingTagUtil.getCurrentTag())).apply();
    }

    public void onDestroy() {
        synchronized (HomeStateHelper.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
