// Stand-in for the document engine's selection (the engine is not rebuilt): the stand-in document
// is plain body text, so the selection is never in a header or footer, a text frame or a comment.
package unnamed;

public class Selection2 {
    public boolean isInHeaderFooter() {
        return false;
    }

    public boolean isInTextFrame() {
        return false;
    }

    public boolean isInComment() {
        return false;
    }

    public Range getRange() {
        return new Range();
    }

    public ListFormat getListFormat() {
        return new ListFormat();
    }
}
