package unnamed;

/** A paragraph of a slide's text with its paragraph attributes. */
public final class SlideParagraph {
    public final String text;
    /** 0 left, 1 centre, 2 right. */
    int alignment;
    int level;
    double lineSpacing = 1.0;
    ParagraphController.BulletType bulletType = ParagraphController.BulletType.None;
    String bulletChar = "";
    int autoNumberType = -1;

    public SlideParagraph(String text) {
        this.text = text;
    }

    /** The paragraph as it reads: indented two spaces a level, after its bullet or number. */
    @Override
    public String toString() {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < level; i++) {
            shown.append("  ");
        }
        if (bulletType == ParagraphController.BulletType.Character) {
            shown.append(bulletChar).append(' ');
        } else if (bulletType == ParagraphController.BulletType.Number) {
            String scheme = ParagraphController.autoNumbers[autoNumberType].scheme;
            String first = scheme.startsWith("roman") ? "I" : scheme.startsWith("alpha") ? "A" : "1";
            if (scheme.contains("Lc")) {
                first = first.toLowerCase(java.util.Locale.ENGLISH);
            }
            shown.append(first).append(scheme.endsWith("ParenR") ? ")" : ".").append(' ');
        }
        return shown.append(text).toString();
    }
}
