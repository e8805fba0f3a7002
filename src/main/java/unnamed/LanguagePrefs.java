/*
 * Keeps the language choice in the private "language_setting" preferences. Each setter writes one
 * key with apply, so the write finishes in the background. The three follow flags are separate
 * booleans, and no setter clears the others. setCode also copies the code into the app-wide
 * settings.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import cn.norvavio.moffice.OfficeApp;

/**
 * The language the user chose: a language (code and name), or to follow the system, the region
 * or the locale. A chosen code is also the app's language setting.
 */
public final class LanguagePrefs {
    private final SharedPreferences prefs;

    public LanguagePrefs(Context context) {
        this.prefs = context.getSharedPreferences("language_setting", Context.MODE_PRIVATE);
    }

    public String getName() {
        return prefs.getString("name", "");
    }

    public String getCode() {
        return prefs.getString("code", "");
    }

    public boolean isSystem() {
        // With nothing saved, the system language is followed.
        return prefs.getBoolean("system", true);
    }

    public boolean isRegion() {
        return prefs.getBoolean("region", false);
    }

    public boolean isLocale() {
        return prefs.getBoolean("locale", false);
    }

    public void setFollowSystem(boolean follow) {
        prefs.edit().putBoolean("system", follow).apply();
    }

    public void setFollowRegion(boolean follow) {
        prefs.edit().putBoolean("region", follow).apply();
    }

    public void setFollowLocale(boolean follow) {
        prefs.edit().putBoolean("locale", follow).apply();
    }

    public void setName(String name) {
        prefs.edit().putString("name", name).apply();
    }

    public void setCode(String code) {
        prefs.edit().putString("code", code).apply();
        // An empty code means no chosen language: "" gives null and following the system, "ja"
        // gives "ja" and not following it.
        OfficeApp.getInstance().languageSetting = code.isEmpty() ? null : code;
        OfficeApp.getInstance().followSystemLanguage = code.isEmpty();
    }
}
