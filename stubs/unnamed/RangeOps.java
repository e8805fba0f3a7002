// Stand-in for the document engine's story model (the engine is not rebuilt): the stand-in document is
// plain text with its shapes kept beside it, each anchored at a character position; it keeps no
// protected ranges, so range marking is never active and marks nothing.
package unnamed;

public class RangeOps {
    public boolean isActive() {
        return false;
    }

    public void markRange(int start, int end) {
    }

    public void beginUpdate() {
    }

    public void endUpdate() {
    }
}
