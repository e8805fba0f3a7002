// Stand-in for the office-file reader's parsed DrawingML records (the reader is not rebuilt): a plain
// data holder with the fields its builder sets and the converters (FillConverter, ShapeConverter) read.
package unnamed;

/** a:alphaModFix: the picture's opacity (0 to 1). */
public final class AlphaModFixEffect {
    public float amount = 1f;
}
