package unnamed;

import cn.norvavio.moffice.OfficeApp;

/**
 * Whether the recent-documents page was turned on, kept once set.
 */
public final class RecentRecordState {
    public static boolean isEnabled() {
        return OfficeApp.getInstance().getSharedPreferences("home_state", 0).getBoolean("recent_enabled", false);
    }

}
