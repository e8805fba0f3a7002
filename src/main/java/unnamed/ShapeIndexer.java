package unnamed;

/**
 * Where a shape stands in a story: the character position it is anchored at.
 */
public final class ShapeIndexer {
    private ShapeIndexer() {
    }

    /** The shape's position in story, or -1 when the story's document does not hold it. */
    public static int indexOf(ShapeGroup2 story, Element shape) {
        Document document = story.getDocument();
        if (document == null || shape.getDocument() != document || !document.holdsShape(shape)) {
            return -1;
        }
        return shape.anchor;
    }
}
