package unnamed;

/**
 * The parts of an element's own shape properties that its colour animations start from.
 */
public final class ElementLookup {
    private ElementLookup() {
    }

    /** The fill; null without properties or fill. */
    public static Fill elementFrom(ShapeStyle style) {
        return style != null ? style.getFill() : null;
    }

    /** The line; null without properties or line. */
    public static LineStyle styleFrom(ShapeStyle style) {
        return style != null ? style.getLine() : null;
    }
}
