package unnamed;

/**
 * The fill of a view node. fillType 0 paints nothing.
 */
public class Fill extends AttributedNode {
    public ViewNode2 owner;
    public int fillType;

    public final boolean hasPaint() {
        return fillType != 0;
    }
}
