package unnamed;

/**
 * An element of the vector-element render tree: its mirroring, its transform (rotation in
 * degrees) and whether it is hidden.
 */
public class VectorElement {
    boolean flippedHorizontal;
    boolean flippedVertical;
    boolean hidden;
    Rotatable transform;
    int index;
    int kind;

    /** The element's number in its document. */
    public int getIndex() {
        return index;
    }

    public final int getKind() {
        return kind;
    }

    public final boolean isFlippedHorizontal() {
        return flippedHorizontal;
    }

    public final boolean isFlippedVertical() {
        return flippedVertical;
    }

    public final Rotatable getTransform() {
        return transform;
    }

    public final boolean isHidden() {
        return hidden;
    }
}
