package unnamed;

import java.util.ArrayList;

/**
 * The workbook side of a sheet view: the book, its active sheet with the drawings on it, and the
 * merged blocks of that sheet.
 */
public final class SelectionManager2 {
	private final SheetBook book;

	public SelectionManager2(SheetBook book) {
		this.book = book;
	}

	public final SheetBook getBook() {
		return book;
	}

	public final Worksheet getActiveSheet() {
		return book.getSheet(book.getActiveIndex());
	}

	public final SheetDrawings getDrawings() {
		return getActiveSheet().getDrawings();
	}

	/** The merged block holding the cell, or null when it is merged with none. */
	public final CellRange getMergedRange(int row, int column) {
		for (CellRange merged : getActiveSheet().getMergedRanges()) {
			if (merged.contains(row, column))
				return merged;
		}
		return null;
	}

	/** The selected block when it is more than the one active cell. */
	public final void getSelectedRanges(ArrayList<CellRange> ranges) {
		CellRange selection = getSelection();
		if (selection.from.row != selection.to.row || selection.from.column != selection.to.column)
			ranges.add(new CellRange(selection));
	}

	public final CellRange getSelection() {
		return getActiveSheet().selection;
	}

	public final void select(CellRange range, int activeRow, int activeColumn) {
		Worksheet sheet = getActiveSheet();
		sheet.selection.set(range);
		sheet.selectionRows = range.to.row - range.from.row + 1;
		sheet.selectionColumns = range.to.column - range.from.column + 1;
		sheet.setActiveCell(activeRow, activeColumn);
	}

	/** The active sheet prints the first of the areas, or all its used range when there is none. */
	public final void setPrintAreas(ArrayList<CellRange> areas) {
		Worksheet sheet = getActiveSheet();
		sheet.getPageSetup().printAreas.clear();
		sheet.printAreaRows = 0;
		sheet.printAreaColumns = 0;
		for (CellRange area : areas) {
			sheet.getPageSetup().printAreas.add(new CellRange(area));
		}
		if (!areas.isEmpty()) {
			sheet.printAreaRows = areas.get(0).to.row - areas.get(0).from.row + 1;
			sheet.printAreaColumns = areas.get(0).to.column - areas.get(0).from.column + 1;
		}
	}
}
