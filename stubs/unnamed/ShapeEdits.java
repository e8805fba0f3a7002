// Stand-in for the document engine's story model (the engine is not rebuilt): the stand-in document is
// plain text with its shapes kept beside it, each anchored at a character position; range edits
// of layout attributes (6 the wrap of the shapes anchored there).
package unnamed;

public final class ShapeEdits {
    private ShapeEdits() {
    }

    public static SubdocumentLayoutTarget createRangeEdit(ShapeGroup2 document, int start, int length, int attribute, int value) {
        return new SubdocumentLayoutTarget(start, length, attribute, value);
    }
}
