// Stand-in for the office-file reader's parsed DrawingML records (the reader is not rebuilt): a plain
// data holder with the fields its builder sets and the converters (FillConverter, ShapeConverter) read.
package unnamed;

/** a:ln: the line's fill, width (EMU), cap, dash, compound type, arrow ends and distance. */
public final class OutlineProperties {
    public DrawingFillProperties fill;
    public int w;
    public int cap;
    public int dash;
    public int compoundType;
    public EndSpec headEnd;
    public EndSpec tailEnd;
    public int distance;

    /** a:headEnd / a:tailEnd: arrow kind, width and length (0 small, 1 medium, 2 large). */
    public static final class EndSpec {
        public int type;
        public int width = 1;
        public int length = 1;
    }
}
