package unnamed;

/** A sheet's selection: its block of cells and the active cell in it. */
public final class CellSelection {
    private final CellRange range;
    private final int activeRow;
    private final int activeCol;

    public CellSelection(CellRange range, int activeRow, int activeCol) {
        this.range = range;
        this.activeRow = activeRow;
        this.activeCol = activeCol;
    }

    public CellRange getRange() {
        return range;
    }

    public int getActiveRow() {
        return activeRow;
    }

    public int getActiveCol() {
        return activeCol;
    }
}
