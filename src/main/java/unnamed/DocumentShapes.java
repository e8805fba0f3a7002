package unnamed;

/**
 * The shapes of a document, found by their index.
 */
public interface DocumentShapes {
    Element getShape(int index);
}
