package unnamed;

/**
 * A saved layout node that starts inside a table row, rsOffset into it.
 */
public final class OffsetNode extends NodeBase {
    public int rsOffset;

    @Override
    public int getRsOffset() {
        return rsOffset;
    }
}
