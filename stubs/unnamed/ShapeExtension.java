// Stand-in for the office-file reader's parsed DrawingML records (the reader is not rebuilt): a plain
// data holder with the fields its builder sets and ShapeDrawer2 reads.
package unnamed;

/** A parsed shape's properties (p:spPr / a:spPr): place, preset or custom geometry, fill and line. */
public final class ShapeExtension {
    public ShapeTransform transform;
    public ConnectorInfo connector;
    public PathInfo path;
    public DrawingFillProperties fill;
    public OutlineProperties line;
}
