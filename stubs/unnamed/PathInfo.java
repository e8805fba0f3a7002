// Stand-in for the office-file reader's parsed DrawingML records (the reader is not rebuilt): a plain
// data holder with the fields its builder sets and ShapeDrawer2 reads.
package unnamed;

/** a:custGeom: its adjust values (a:avLst) and its paths (a:pathLst). */
public final class PathInfo {
    public java.util.List<AdjustValue> values = new java.util.ArrayList<>();
    public java.util.List<PathSegment> segments = new java.util.ArrayList<>();
}
