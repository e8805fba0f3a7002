package unnamed;

/**
 * Where a sheet's cells lie on its view: columns of one width and rows of one height (in pixels
 * at the view's zoom), scrolled so that the view starts at a given cell.
 */
public final class ViewportMetrics {
	public final SheetView sheetView;
	public final DensityUtil density;
	private final int columnWidth;
	private final int rowHeight;
	private final int firstColumn;
	private final int firstRow;

	public ViewportMetrics(SheetView sheetView, DensityUtil density, int firstRow, int firstColumn) {
		this.sheetView = sheetView;
		this.density = density;
		this.firstRow = firstRow;
		this.firstColumn = firstColumn;
		columnWidth = Math.max(1, (int) density.toPixels(48));
		rowHeight = Math.max(1, (int) density.toPixels(15));
	}

	public final int getColumnX(int column) {
		return (column - firstColumn) * columnWidth;
	}

	public final int getRowY(int row) {
		return (row - firstRow) * rowHeight;
	}

	public final int getColumnWidth(int column) {
		return columnWidth;
	}

	public final int getRowHeight(int row) {
		return rowHeight;
	}

	public final int getColumnAt(int x) {
		return firstColumn + Math.floorDiv(x, columnWidth);
	}

	public final int getRowAt(int y) {
		return firstRow + Math.floorDiv(y, rowHeight);
	}
}
