package unnamed;

/**
 * A cell of a table row laid out in a line (a range of type 2): its tiles, or, for a cell that
 * merely refers to another (a merged cell), the index of the child that holds it.
 */
public class CellItem extends RangeSpan {
    final PendingSet<TileEdges> tiles = new PendingSet<TileEdges>();
    int targetIndex = -1;

    public final boolean isReference() {
        return targetIndex >= 0;
    }

    public final int getTargetIndex() {
        return targetIndex;
    }

    public final PendingSet<TileEdges> getTiles() {
        return tiles;
    }
}
