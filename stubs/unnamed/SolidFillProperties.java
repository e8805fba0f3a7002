// Stand-in for the office-file reader's parsed DrawingML records (the reader is not rebuilt): a plain
// data holder with the fields its builder sets and the converters (FillConverter, ShapeConverter) read.
package unnamed;

/** a:solidFill: one colour. */
public final class SolidFillProperties extends DrawingFillProperties {
    public ItemList color;
}
