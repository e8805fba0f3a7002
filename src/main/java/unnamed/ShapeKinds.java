package unnamed;

/**
 * Kinds of the marks in a line: 6 a page break, 11 a column break, 12 to 15 the section breaks
 * (next page, continuous, even page, odd page).
 */
public final class ShapeKinds {
    private ShapeKinds() {
    }

    public static boolean isSectionBreak(int kind) {
        return kind >= 12 && kind <= 15;
    }
}
