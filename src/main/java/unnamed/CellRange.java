package unnamed;

/** A block of cells from its top-left cell to its bottom-right cell, both included. */
public final class CellRange {
	public final CellRef from;
	public final CellRef to;

	public CellRange(int firstRow, int firstColumn, int lastRow, int lastColumn) {
		from = new CellRef(firstRow, firstColumn);
		to = new CellRef(lastRow, lastColumn);
	}

	/** Grows to cover the other range too. */
	public final void union(CellRange other) {
		from.row = Math.min(from.row, other.from.row);
		from.column = Math.min(from.column, other.from.column);
		to.row = Math.max(to.row, other.to.row);
		to.column = Math.max(to.column, other.to.column);
	}

	final boolean contains(int row, int column) {
		return row >= from.row && row <= to.row && column >= from.column && column <= to.column;
	}
}
