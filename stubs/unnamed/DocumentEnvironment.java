package unnamed;

/**
 * Stands in for the document engine's environment (not rebuilt): its table of the engine's own
 * strings by number (the caption texts of the run painter among them). The engine fills it from
 * its resources, which are not in the app, so every number reads as no text.
 */
public class DocumentEnvironment {
    private final Strings strings = new Strings();

    public final Strings getStrings() {
        return strings;
    }

    public static class Strings {
        public final String getString(int id) {
            return "";
        }
    }
}
