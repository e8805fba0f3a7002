// Stand-in for the office-file reader's parsed DrawingML records (the reader is not rebuilt): a plain
// data holder with the fields its builder sets and the converters (FillConverter, ShapeConverter) read.
package unnamed;

/** a:gs: a colour at a position (0 to 1) of a gradient. */
public final class GradientStopProperties {
    public ItemList color;
    public double position;
}
