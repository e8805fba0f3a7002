// Stand-in for the office-file reader's parsed DrawingML records (the reader is not rebuilt): a plain
// data holder with the fields its builder sets and the converters (FillConverter, ShapeConverter) read.
package unnamed;

/** a:duotone: the picture recoloured between two colours. */
public final class DuotoneEffect {
    public ColorList color1;
    public ColorList color2;
}
