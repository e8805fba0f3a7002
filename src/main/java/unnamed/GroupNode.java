package unnamed;

/**
 * A saved layout node that starts in a table row: a node for each of its cells.
 */
public final class GroupNode extends NodeBase {
    public final PendingSet<LayoutNode> children = new PendingSet<>();

    @Override
    public PendingSet.RecycleIterator<LayoutNode> getCells() {
        return children.iterator();
    }
}
