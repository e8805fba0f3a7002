package unnamed;

/**
 * The document part a section is laid out from, with its colour preferences.
 */
public class SectionSource {
    private final SectionPrefs prefs = new SectionPrefs();

    public SectionPrefs getPrefs() {
        return prefs;
    }
}
