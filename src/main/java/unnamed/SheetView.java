package unnamed;

/** A workbook's sheet view: its selection manager and the merged cells of the active sheet. */
public final class SheetView {
	private final SelectionManager2 selectionManager;

	public SheetView(SelectionManager2 selectionManager) {
		this.selectionManager = selectionManager;
	}

	public final SelectionManager2 getSelectionManager() {
		return selectionManager;
	}

	public final CellRange getMergedRange(int row, int column) {
		return selectionManager.getMergedRange(row, column);
	}
}
