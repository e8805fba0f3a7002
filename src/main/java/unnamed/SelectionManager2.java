package unnamed;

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
}
