/*
 * An abstract range node: subclasses give the start and end positions and write them into a
 * Position; containsOffset tests the half-open range between them.
 */
package unnamed;

public abstract class RangeNode extends LayoutNode {
    public abstract int getStartPosition();

    public abstract int getEndPosition();

    public abstract void applyStartTo(Position position);

    public abstract void applyEndTo(Position position);

    public final boolean containsOffset(int offset) {
        return ((offset >= getStartPosition()) && (offset < getEndPosition()));
    }

}
