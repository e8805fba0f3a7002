/*
 * Holds a block of cells as two mutable CellRef corners that set and union change in place; equals
 * and hashCode compare all four coordinates, so a range kept as a map key must not change while
 * stored.
 */
package unnamed;

/** A block of cells from its top-left cell to its bottom-right cell, both included. */
public final class CellRange {
	public final CellRef from;
	public final CellRef to;

	public CellRange(int firstRow, int firstColumn, int lastRow, int lastColumn) {
		from = new CellRef(firstRow, firstColumn);
		to = new CellRef(lastRow, lastColumn);
	}

	/**
	 * The single cell at row 0, column 0.
	 */
	public CellRange() {
		this(0, 0, 0, 0);
	}

	public CellRange(CellRange other) {
		this(other.from.row, other.from.column, other.to.row, other.to.column);
	}

	public final void set(CellRange other) {
		from.row = other.from.row;
		from.column = other.from.column;
		to.row = other.to.row;
		to.column = other.to.column;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof CellRange))
			return false;
		CellRange r = (CellRange) o;
		return from.row == r.from.row && from.column == r.from.column && to.row == r.to.row && to.column == r.to.column;
	}

	@Override
	public int hashCode() {
		// For (1,2)-(3,4): ((1*31+2)*31+3)*31+4 = 31810.
		return ((from.row * 31 + from.column) * 31 + to.row) * 31 + to.column;
	}

	/** Grows to cover the other range too. */
	public final void union(CellRange other) {
		// Smaller top-left and larger bottom-right: (0,0)-(1,1) with (3,2)-(4,4) gives
		// (0,0)-(4,4), which also holds cells that neither range held.
		from.row = Math.min(from.row, other.from.row);
		from.column = Math.min(from.column, other.from.column);
		to.row = Math.max(to.row, other.to.row);
		to.column = Math.max(to.column, other.to.column);
	}

	final boolean contains(int row, int column) {
		// Both corners count as inside.
		return row >= from.row && row <= to.row && column >= from.column && column <= to.column;
	}
}
