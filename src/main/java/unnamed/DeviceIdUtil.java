package unnamed;

import java.util.UUID;

/**
 * The id this installation reports under: a random UUID made on first use and kept in AppPrefs.
 */
public final class DeviceIdUtil {
    public static synchronized String getDeviceId() {
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.ensureLoaded();
        String id = prefs.preferences.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.preferences.edit().putString("device_id", id).commit();
        }
        return id;
    }
}
