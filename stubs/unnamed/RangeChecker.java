// Stand-in for the document engine's story model (the engine is not rebuilt): the stand-in document is
// plain text with its shapes kept beside it, each anchored at a character position; no range of
// it is protected, so the checker holds no shape.
package unnamed;

public class RangeChecker {
    public RangeChecker(ShapeGroup2 document) {
    }

    public boolean contains(Element shape) {
        return false;
    }
}
