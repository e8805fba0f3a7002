package unnamed;

/**
 * The codes of the languages the app knows, as its language packs are named.
 */
public final class LanguageCodes {
    public static String[] getSupported() {
        return new String[]{"en", "zh_CN", "zh_TW", "ja", "ko", "ru", "ar", "iw", "fa"};
    }
}
