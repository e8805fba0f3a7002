// Stand-in for the office-file reader's parsed DrawingML records (the reader is not rebuilt): a plain
// data holder with the fields its builder sets and the converters (FillConverter, ShapeConverter) read.
package unnamed;

/** a:pattFill: a preset pattern (prst) with its foreground and background colours. */
public final class PatternFillProperties extends DrawingFillProperties {
    public String preset;
    public ItemList foregroundColor;
    public ItemList backgroundColor;
}
