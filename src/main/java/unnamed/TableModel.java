package unnamed;

/** A table on the slide being edited, and the cell selected in it (none at first). */
public final class TableModel {
    private final TableData tableData;
    private int[] selectedCell;

    public TableModel(TableData tableData) {
        this.tableData = tableData;
    }

    public TableData getTableData() {
        return this.tableData;
    }

    /** Row and column of the selected cell, or null. */
    public int[] getSelectedCell() {
        return this.selectedCell;
    }

    public void selectCell(int row, int column) {
        this.selectedCell = new int[] {row, column};
        UpdateNotifier.getInstance().notifyUpdate();
    }

    public void clearSelection() {
        this.selectedCell = null;
        UpdateNotifier.getInstance().notifyUpdate();
    }
}
