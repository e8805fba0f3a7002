package unnamed;

/**
 * A node of a saved page layout: the document position a page or cell starts at.
 */
public class NodeBase extends LayoutNode {
    /** The type of the nodes of saved page layouts. */
    public static final int TYPE = 12;
    public int cp;

    @Override
    public int getType() {
        return TYPE;
    }

    @Override
    public int getCp() {
        return cp;
    }
}
