package unnamed;

/**
 * Cloud account state kept in AppPrefs: the signed-in session's user info as JSON (empty when
 * signed out).
 */
public final class RoamingPrefs {
    public static String getSessionInfo() {
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.ensureLoaded();
        return prefs.preferences.getString("session_info", "");
    }

    public static void setSessionInfo(String sessionInfo) {
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.ensureLoaded();
        prefs.preferences.edit().putString("session_info", sessionInfo).commit();
    }

    /** Whether roaming (cloud sync of opened files) is on; on unless turned off. */
    public static boolean isRoamingEnabled() {
        return flag("roaming_enabled", true);
    }

    public static void setRoamingEnabled(boolean enabled) {
        setFlag("roaming_enabled", enabled);
    }

    /** The pad roaming list should be loaded again in full when next shown. */
    public static boolean needsReload() {
        return flag("roaming_needs_reload", false);
    }

    public static void setNeedsReload(boolean reload) {
        setFlag("roaming_needs_reload", reload);
    }

    /** The phone roaming record list should be fetched again when next shown. */
    public static boolean isRefreshPending() {
        return flag("roaming_refresh_pending", false);
    }

    public static void setRefreshPending(boolean pending) {
        setFlag("roaming_refresh_pending", pending);
    }

    private static boolean flag(String key, boolean defaultValue) {
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.ensureLoaded();
        return prefs.preferences.getBoolean(key, defaultValue);
    }

    private static void setFlag(String key, boolean value) {
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.ensureLoaded();
        prefs.preferences.edit().putBoolean(key, value).commit();
    }
}
