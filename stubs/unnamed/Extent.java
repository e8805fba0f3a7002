// Stand-in for the office-file reader's parsed DrawingML records (the reader is not rebuilt): a plain
// data holder with the fields its builder sets and ShapeDrawer2 reads.
package unnamed;

/** a:ext: a width and height in EMU. */
public final class Extent {
    public long width;
    public long height;
}
