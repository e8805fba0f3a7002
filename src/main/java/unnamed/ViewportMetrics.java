package unnamed;

/**
 * Where a sheet's cells lie on its view: columns of one width and rows of one height (in pixels
 * at the view's zoom), scrolled so that the view starts at a given cell.
 */
public final class ViewportMetrics {
	public final SheetView sheetView;
	public final DensityUtil density;
	public final SheetBook book;
	private final int columnWidth;
	private final int rowHeight;
	private final int firstColumn;
	private final int firstRow;

	public ViewportMetrics(SheetView sheetView, DensityUtil density, int firstRow, int firstColumn) {
		this.sheetView = sheetView;
		this.density = density;
		this.book = sheetView.getSelectionManager().getBook();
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

	/** The cells that a view of the size shows, from its first row and column to the last ones that it shows part of. */
	public final Area getVisibleArea(int width, int height) {
		Area area = new Area();
		area.left = firstColumn;
		area.top = firstRow;
		area.right = getColumnAt(Math.max(width - 1, 0));
		area.bottom = getRowAt(Math.max(height - 1, 0));
		return area;
	}

	/** A block of cells: its first and last column (left, right) and row (top, bottom). */
	public static final class Area {
		public int left;
		public int top;
		public int right;
		public int bottom;
	}
}
