package unnamed;

/**
 * The languages that the UI distinguishes.
 */
public enum Language {
    UILanguage_english,
    UILanguage_chinese,
    UILanguage_hongkong,
    UILanguage_taiwan,
    UILanguage_japan,
    UILanguage_korean,
    UILanguage_russian,
    UILanguage_Arabic,
    UILanguage_Hebrew,
    UILanguage_Farsi,
}
