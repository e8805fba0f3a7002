package unnamed;

/**
 * A cell of a table row laid out in a line (a range of type 2): its tiles, or, for a cell that
 * merely refers to another (a merged cell), the index of the child that holds it.
 */
public class CellItem extends RangeSpan {
    final PendingSet<TileEdges> tiles = new PendingSet<TileEdges>();
    int targetIndex = -1;
    /** Whether the cell's text runs right to left. */
    boolean rightToLeft;

    /** A cell of no height (a row hidden or merged away) draws nothing. */
    public final boolean isCollapsed() {
        return height() <= 0;
    }

    /** Whether the cell was laid out into tiles. */
    public final boolean isLaidOut() {
        return !tiles.isEmpty();
    }

    public final boolean isLeftToRight() {
        return !rightToLeft;
    }

    /** Whether the cell holds no text. */
    public final boolean isBlank() {
        return rangeEnd <= rangeStart;
    }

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
