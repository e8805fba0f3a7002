// Stand-in for the office-file reader's parsed DrawingML records (the reader is not rebuilt): a plain
// data holder with the fields its builder sets and the converters (FillConverter, ShapeConverter) read.
package unnamed;

/** The colours of an effect's element, in file order. */
public final class ColorList {
    public java.util.List<ItemList> colors = new java.util.ArrayList<>();
}
