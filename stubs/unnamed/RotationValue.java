// Stand-in for the office-file reader's parsed DrawingML records (the reader is not rebuilt): a plain
// data holder with the fields its builder sets and ShapeDrawer2 reads.
package unnamed;

/** An angle in 60000ths of a degree, as the file gives it. */
public final class RotationValue {
    public int value;

    public double degrees() {
        return value / 60000.0;
    }
}
