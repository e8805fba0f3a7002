package unnamed;

/**
 * A saved layout node that starts in merged cells: the first of them.
 */
public final class MergeNode extends NodeBase {
    public LayoutNode firstCell;

    @Override
    public LayoutNode getFirstMergeCell() {
        return firstCell;
    }
}
