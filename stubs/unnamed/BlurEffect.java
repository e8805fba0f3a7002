// Stand-in for the office-file reader's parsed DrawingML records (the reader is not rebuilt): a plain
// data holder with the fields its builder sets and the converters (FillConverter, ShapeConverter) read.
package unnamed;

/** a:blur: a blur radius and whether the picture grows by it (EMU). */
public final class BlurEffect {
    public double radius;
    public double grow;
}
