package unnamed;

/**
 * Supplies the attributes used as a node's style.
 */
public interface StyleSource
{
    /**
     * AttributedNode.getAttributes falls back to this when a ViewNode2 has null attributes.
     */
    Attributes getStyle();
}
