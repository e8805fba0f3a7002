// Stand-in for the document engine's story model (the engine is not rebuilt): the stand-in document is
// plain text with its shapes kept beside it, each anchored at a character position; a change of
// one layout attribute over a range, which the stand-in applies by drawing the document again.
package unnamed;

public class SubdocumentLayoutTarget {
    final int start;
    final int length;
    final int attribute;
    final int value;
    boolean finished;

    SubdocumentLayoutTarget(int start, int length, int attribute, int value) {
        this.start = start;
        this.length = length;
        this.attribute = attribute;
        this.value = value;
    }

    public void finish() {
        finished = true;
    }
}
