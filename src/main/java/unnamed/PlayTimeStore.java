package unnamed;

import android.content.Context;

import cn.norvavio.moffice.OfficeApp;

/** How long each presentation was last shown, kept by its path. */
public final class PlayTimeStore {
    private static final String PREFS = "ppt_play_time";

    public static void save(String path, long totalTime) {
        OfficeApp.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong(path, totalTime).apply();
    }

}
