package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import cn.norvavio.moffice.OfficeApp;

/**
 * What the app keeps of the Evernote account: the site (1 Yinxiang, 2 Evernote), the login token,
 * the list's sort mode (1 by notebook, 2 notes archive), the account kind and the note count.
 */
public final class EvernotePrefs {
    private static SharedPreferences prefs() {
        return OfficeApp.getInstance().getSharedPreferences("evernote", Context.MODE_PRIVATE);
    }

    /** The site; by default Yinxiang for a Chinese UI, else Evernote. */
    public static int getSite() {
        return prefs().getInt("site", Language.UILanguage_chinese == AppConfig.uiLanguage ? 1 : 2);
    }

    public static void setSite(int site) {
        prefs().edit().putInt("site", site).apply();
    }

    public static int getSortMode() {
        return prefs().getInt("sort_mode", 1);
    }

    public static void saveSortMode(int mode) {
        prefs().edit().putInt("sort_mode", mode).apply();
    }

    /** The login token, null when signed out. */
    public static String getToken() {
        return prefs().getString("token", null);
    }

    public static void setToken(String token) {
        prefs().edit().putString("token", token).apply();
    }

    public static boolean isPremiumUser() {
        return prefs().getBoolean("premium", false);
    }

    public static boolean isBusinessUser() {
        return prefs().getBoolean("business", false);
    }

    /** Keeps the account's kind as the service gave it. */
    public static void setAccount(boolean premium, boolean business) {
        prefs().edit().putBoolean("premium", premium).putBoolean("business", business).apply();
    }

    /** How many notes the notes archive held when last listed. */
    public static int getNoteCount() {
        return prefs().getInt("note_count", 0);
    }

    public static void setNoteCount(int count) {
        prefs().edit().putInt("note_count", count).apply();
    }
}
