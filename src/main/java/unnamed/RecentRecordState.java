package unnamed;

import android.content.Context;

import cn.norvavio.moffice.OfficeApp;

/**
 * Whether the recent-documents page was turned on, kept once set.
 */
public final class RecentRecordState {
    public static boolean isEnabled() {
        return OfficeApp.getInstance().getSharedPreferences("home_state", Context.MODE_PRIVATE).getBoolean("recent_enabled", false);
    }

}
