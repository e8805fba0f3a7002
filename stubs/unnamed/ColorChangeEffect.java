// Stand-in for the office-file reader's parsed DrawingML records (the reader is not rebuilt): a plain
// data holder with the fields its builder sets and the converters (FillConverter, ShapeConverter) read.
package unnamed;

/** a:clrChange: one colour of the picture replaced by another. */
public final class ColorChangeEffect {
    public ColorList colorFrom;
    public ColorList colorTo;
}
