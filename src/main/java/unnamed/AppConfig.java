package unnamed;

import java.util.Locale;

/**
 * App-wide settings fixed at start: the UI language taken from the system locale.
 */
public final class AppConfig {
    public static Language uiLanguage = languageOf(Locale.getDefault());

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
}
