package unnamed;

/**
 * Where a drawing sits on a sheet: its first and last cell, with offsets into them in 1/1024 of a
 * column and 1/256 of a row.
 */
public final class ShapeAnchor {
	private short col1, col2;
	private int row1, row2, x1, y1, x2, y2;

	public final void setAnchor(short col1, int row1, int x1, int y1, short col2, int row2, int x2, int y2) {
		this.col1 = col1;
		this.row1 = row1;
		this.x1 = x1;
		this.y1 = y1;
		this.col2 = col2;
		this.row2 = row2;
		this.x2 = x2;
		this.y2 = y2;
	}

	public final short getCol1() { return col1; }
	public final short getCol2() { return col2; }
	public final int getRow1() { return row1; }
	public final int getRow2() { return row2; }
	public final int getX1() { return x1; }
	public final int getX2() { return x2; }
	public final int getY1() { return y1; }
	public final int getY2() { return y2; }
}
