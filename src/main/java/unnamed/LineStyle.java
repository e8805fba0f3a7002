package unnamed;

/**
 * The line of an element with its two ends.
 */
public class LineStyle {
    ArrowHead primaryShape;
    ArrowHead secondaryShape;
    float width;
    float alpha = 1f;
    int color;
    boolean visible = true;

    public LineStyle() {
    }

    /** A line of the given width and opacity (0 to 1). */
    public LineStyle(float width, float alpha) {
        this.width = width;
        this.alpha = alpha;
    }

    public final void setPrimaryFilter(ArrowHead start) {
        primaryShape = start;
    }

    public final void setSecondaryFilter(ArrowHead end) {
        secondaryShape = end;
    }

    public final int getColor() {
        return color;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final ArrowHead getPrimaryShape() {
        return primaryShape;
    }

    public final ArrowHead getSecondaryShape() {
        return secondaryShape;
    }

    /** The line's own fill; type 5 is no line. */
    Fill fill;

    public final boolean hasFill() {
        return fill != null;
    }

    public final Fill getFill() {
        return fill;
    }

    public final float getWidth() {
        return width;
    }
}
