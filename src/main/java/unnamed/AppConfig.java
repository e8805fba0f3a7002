package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import cn.norvavio.moffice.OfficeApp;

import java.util.Locale;

/**
 * App-wide settings: the UI language taken from the system locale at start, and the user's
 * settings.
 */
public final class AppConfig {
    /** The document kinds an editor window can be; the order is the activity_type layout value. */
    public enum AppId {
        appID_writer, appID_spreadsheet, appID_presentation, appID_pdf
    }

    public static Language uiLanguage = languageOf(Locale.getDefault());
    /** The version id that analytics reports are sent under. */
    public static final String VID = "1.0.0";
    /** Date pattern of file lists; the year part is dropped for dates of the current year. */
    public static final String DATE_FORMAT_YEAR = "yyyy-MM-dd";

    /** An analytics event name: the parts that are given, joined by "_", e.g. "pdf_pointer". */
    public static String formatEvent(String app, String part, String action) {
        StringBuilder name = new StringBuilder(app);
        for (String s : new String[] {part, action}) {
            if (s != null) {
                name.append('_').append(s);
            }
        }
        return name.toString();
    }

    static Language languageOf(Locale locale) {
        String language = locale.getLanguage();
        String country = locale.getCountry();
        if ("zh".equals(language)) {
            if ("HK".equals(country)) {
                return Language.UILanguage_hongkong;
            }
            return "TW".equals(country) ? Language.UILanguage_taiwan : Language.UILanguage_chinese;
        }
        switch (language) {
            case "ja":
                return Language.UILanguage_japan;
            case "ko":
                return Language.UILanguage_korean;
            case "ru":
                return Language.UILanguage_russian;
            case "ar":
                return Language.UILanguage_Arabic;
            case "iw":
            case "he":
                return Language.UILanguage_Hebrew;
            case "fa":
                return Language.UILanguage_Farsi;
            default:
                return Language.UILanguage_english;
        }
    }

    private static AppConfig instance;
    /** The user's settings as they are kept; save writes them. */
    public final Store store = new Store();

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public UserSettings getUserSettings() {
        return store.settings;
    }

    /** Keeps the user's settings in the app's preferences "user_settings". */
    public static final class Store {
        private final SharedPreferences prefs = OfficeApp.getInstance().getSharedPreferences("user_settings", Context.MODE_PRIVATE);
        final UserSettings settings = new UserSettings(prefs.getBoolean("document_locked", false));

        public void save() {
            prefs.edit().putBoolean("document_locked", settings.isLocked()).apply();
        }
    }
}
