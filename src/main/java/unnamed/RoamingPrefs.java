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
}
