// Stand-in for the office-file reader's parsed DrawingML records (the reader is not rebuilt): a plain
// data holder with the fields its builder sets and the converters (FillConverter, ShapeConverter) read.
package unnamed;

/** A rectangle of fractions (0 to 1) of the shape's or picture's size, each side inset from its edge. */
public final class RelativeRect {
    public double left, top, right, bottom;
}
