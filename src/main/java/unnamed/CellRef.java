package unnamed;

/** A cell's row and column, counted from 0. */
public final class CellRef {
	public int row;
	public int column;

	CellRef(int row, int column) {
		this.row = row;
		this.column = column;
	}
}
