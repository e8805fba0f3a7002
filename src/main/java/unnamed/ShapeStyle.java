package unnamed;

/**
 * The look of a slide element: its fill, its line and, for a group, its children's frame.
 */
public class ShapeStyle {
    public Fill fill;
    public LineStyle line;
    public Geometry childGeometry;

    public final boolean hasFill() {
        return fill != null;
    }

    public final Fill getFill() {
        return fill;
    }

    public final boolean hasLine() {
        return line != null;
    }

    public final LineStyle getLine() {
        return line;
    }

    public final boolean hasChildGeometry() {
        return childGeometry != null;
    }

    public final Geometry getChildGeometry() {
        return childGeometry;
    }
}
