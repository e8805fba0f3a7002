package unnamed;

/**
 * A language the app can show: its code (as its language pack is named) and its own name.
 */
public final class LanguageItem {
    public final String code;
    public final String name;

    public LanguageItem(String code, String name) {
        this.code = code;
        this.name = name;
    }
}
