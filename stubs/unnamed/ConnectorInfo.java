// Stand-in for the office-file reader's parsed DrawingML records (the reader is not rebuilt): a plain
// data holder with the fields its builder sets and ShapeDrawer2 reads.
package unnamed;

/** a:prstGeom: the preset shape kind (the legacy shape type) and its adjust values (a:avLst gd fmla). */
public final class ConnectorInfo {
    public int kind;
    public java.util.List<AdjustValue> adjusts = new java.util.ArrayList<>();
}
