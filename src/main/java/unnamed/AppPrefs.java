package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import cn.norvavio.moffice.OfficeApp;

/**
 * Holder of the app's own preferences file; ensureLoaded() opens it before preferences is used.
 */
public final class AppPrefs {
    private static final AppPrefs INSTANCE = new AppPrefs();
    public SharedPreferences preferences;

    public static AppPrefs getInstance() {
        return INSTANCE;
    }

    public synchronized void ensureLoaded() {
        preferences = OfficeApp.getInstance().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        ensureLoaded();
        return preferences.getString(key, defaultValue);
    }
}
