// Stand-in for the document engine's text range (the engine is not rebuilt): the hyperlink parts
// only hold a range and hand it on; a range of a story keeps its start and end, in order.
package unnamed;

public class Range {
    private int start;
    private int end;

    public Range() {
    }

    public Range(ShapeGroup2 story, int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    /** Puts the ends in order. */
    public void normalize() {
        if (start > end) {
            int t = start;
            start = end;
            end = t;
        }
    }

    /** Makes the range empty at its start. */
    public void collapse() {
        end = start;
    }

    public void dispose() {
    }
}
