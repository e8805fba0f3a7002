// Stand-in for the office-file reader's parsed DrawingML records (the reader is not rebuilt): a plain
// data holder with the fields its builder sets and ShapeDrawer2 reads.
package unnamed;

/** A path coordinate or angle, as the file gives it. */
public final class PathCoord {
    public double value;

    public PathCoord(double value) {
        this.value = value;
    }
}
