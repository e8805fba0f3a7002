// Stand-in for the office-file reader's parsed DrawingML records (the reader is not rebuilt): a plain
// data holder with the fields its builder sets and ShapeDrawer2 reads.
package unnamed;

/** a:xfrm: offset and extent (EMU), rotation and flips. */
public final class ShapeTransform {
    public Point2 offset = new Point2(0, 0);
    public Extent extent = new Extent();
    public RotationValue rotation = new RotationValue();
    public boolean flipH;
    public boolean flipV;
}
