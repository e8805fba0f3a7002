package unnamed;

/**
 * The line of an element with its two ends.
 */
public class LineStyle {
    ArrowHead primaryShape;
    ArrowHead secondaryShape;

    public final ArrowHead getPrimaryShape() {
        return primaryShape;
    }

    public final ArrowHead getSecondaryShape() {
        return secondaryShape;
    }
}
