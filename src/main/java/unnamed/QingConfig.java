package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import cn.norvavio.moffice.OfficeApp;

import java.util.UUID;

/**
 * The roaming service's settings, kept in the preferences file "qing_config". The service drops
 * the instance when it ends; the next use reads it anew.
 */
public final class QingConfig {
    public static QingConfig instance;

    private final SharedPreferences prefs;

    private QingConfig(Context context) {
        prefs = context.getSharedPreferences("qing_config", Context.MODE_PRIVATE);
    }

    public static synchronized QingConfig getInstance() {
        if (instance == null) {
            instance = new QingConfig(OfficeApp.getInstance());
        }
        return instance;
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /** This device's id for the roaming server, made once. */
    public synchronized String getDeviceId() {
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
