// Stand-in for the office-file reader's parsed DrawingML records (the reader is not rebuilt): a plain
// data holder with the fields its builder sets and the converters (FillConverter, ShapeConverter) read.
package unnamed;

/** A parsed fill (a:solidFill, a:gradFill, a:blipFill, a:pattFill or a:noFill). */
public abstract class DrawingFillProperties {
}
