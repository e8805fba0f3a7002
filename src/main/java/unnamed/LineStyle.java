package unnamed;

/**
 * The line of an element with its two ends.
 */
public class LineStyle implements Cloneable {
    ArrowHead primaryShape;
    ArrowHead secondaryShape;
    float width;
    float alpha = 1f;
    int color;
    boolean visible = true;
    /** Dash and gap lengths in line widths (null for a solid line), join and cap (0 miter/butt, 1 round, 2 bevel/square). */
    float[] dashArray;
    int join;
    int cap;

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

    /** 0 is opaque, 1 fully transparent. */
    public final float getTransparency() {
        return 1f - alpha;
    }

    public final float[] getDashArray() {
        return dashArray;
    }

    public final int getJoin() {
        return join;
    }

    public final int getCap() {
        return cap;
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

    public final void setWidth(float width) {
        this.width = width;
    }

    /** Dash and gap lengths in turn, or null for a solid line. */
    float[] dashes;
    /** The line's compound and pen kinds, as the file gives them (its join and cap are above). */
    int compound;
    int penKind;

    public final void setDashes(float[] dashes) {
        this.dashes = dashes;
    }

    public final void configure(int join, int compound, int penKind) {
        this.join = join;
        this.compound = compound;
        this.penKind = penKind;
    }

    public final void setCap(int cap) {
        this.cap = cap;
    }

    /** A shader the line is painted with, or null for its colour. */
    android.graphics.Shader shader;
    /** A pattern the line is painted with, or null. */
    BitmapFill pattern;

    public final void setColor(int color) {
        this.color = color;
    }

    public final void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public final float getAlpha() {
        return alpha;
    }

    public final android.graphics.Shader getShader() {
        return shader;
    }

    public final void setShader(android.graphics.Shader shader) {
        this.shader = shader;
    }

    public final BitmapFill getPattern() {
        return pattern;
    }

    public final void setPattern(BitmapFill pattern) {
        this.pattern = pattern;
    }

    /** Whether the line is drawn at all. */
    public final boolean hasStroke() {
        return visible && width > 0;
    }

    public LineStyle copy() throws CloneNotSupportedException {
        return (LineStyle) super.clone();
    }

    /** The preset dash (0 solid), in DrawingML's order of preset dashes. */
    int dashType;

    public final int getCapType() {
        return cap;
    }

    public final int getCompoundType() {
        return compound;
    }

    public final int getDashType() {
        return dashType;
    }

    /** The join in the writer's order (0 bevel, 1 miter, 2 round); other values are passed on. */
    public final int getJoinType() {
        return join == 0 ? 1 : join == 1 ? 2 : join == 2 ? 0 : join;
    }
}
