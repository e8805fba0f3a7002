package unnamed;

/**
 * A typed part of a slide element: its content (3 linked), its autofit (2 shrink).
 */
public class ElementContent {
    private final int type;
    /** An autofit's font scale (100000 = 100 %) and line spacing reduction, NaN when not given. */
    public double fontScale = Double.NaN;
    public int lineSpaceReduction = -1;

    public ElementContent(int type) {
        this.type = type;
    }

    public final int type() {
        return type;
    }

    public final boolean hasFontScale() {
        return !Double.isNaN(fontScale);
    }

    public final double getFontScale() {
        return fontScale;
    }

    public final boolean hasLineSpaceReduction() {
        return lineSpaceReduction >= 0;
    }

    public final int getLineSpaceReduction() {
        return lineSpaceReduction;
    }
}
