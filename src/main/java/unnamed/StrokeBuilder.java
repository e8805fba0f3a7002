package unnamed;

/**
 * Sets a layer's line format from an element's line style.
 */
public final class StrokeBuilder {
    private StrokeBuilder() {
    }

    /**
     * Colour from the line's fill when it has one, else its own; width from the line, and its
     * opacity as the format's transparency (its alpha).
     */
    public static void apply(LineFormat stroke, LineStyle line, RenderContext.FillContext fillContext) {
        stroke.setColor(line.hasFill() ? line.getFill().color : line.getColor());
        stroke.setWidth(DisplayUtils.getInstance().scaleWidth(line.width));
        stroke.setAlpha(1f - line.alpha * fillContext.alpha);
    }
}
