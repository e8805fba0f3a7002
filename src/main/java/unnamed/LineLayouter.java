package unnamed;

/**
 * A piece of a laid-out line drawn in one go: a range of at most 256 glyphs that share a kind,
 * spacing, fonts, direction, rotation and offsets, at x originX. setRange grows the range to the
 * end of the glyphs given, so runs that follow one another merge into one piece.
 */
public class LineLayouter {
    public float originX;
    public int kind;
    public Spacing spacing;
    public int start;
    public int count;
    IndexLookup source;
    public int pointX;
    public int pointY;
    public boolean reversed;
    public boolean marked;
    public float offsetA;
    public float offsetB;
    public int styleA;
    public int styleB;
    public int rotation;

    public final void setRange(int start, int length, IndexLookup source) {
        if (count == 0) {
            this.start = start;
        }
        count = start + length - this.start;
        this.source = source;
    }
}
