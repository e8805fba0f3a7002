package unnamed;

/**
 * A chart on a sheet: the chart, its drawn size, and the cell ranges of its categories (x),
 * series names (y) and values (data) on its sheet.
 */
public final class ChartFrame extends DrawingShape {
	private final Chart chart;
	private final Worksheet sheet;
	private CellRange xRange, yRange, dataRange;
	final CellRange source;

	/** source: the chart's table, names in its first row, categories in its first column. */
	public ChartFrame(Chart chart, Worksheet sheet, CellRange source) {
		this.chart = chart;
		this.sheet = sheet;
		this.source = source;
	}

	public final Chart getChart() { return chart; }
	public final Worksheet getSheet() { return sheet; }

	/** Sizes the chart's layout area. */
	public final void setSize(int width, int height) {
		HitTestProvider tester = chart.getHitTester();
		if (tester != null) {
			ChartContext ctx = (ChartContext) tester.getState();
			ctx.dirty |= ctx.width != width || ctx.height != height;
			ctx.width = width;
			ctx.height = height;
		}
	}

	/** Splits the source table into its category column, name row and values. */
	public final void updateRanges() {
		CellRange s = source;
		xRange = new CellRange(s.from.row + 1, s.from.column, s.to.row, s.from.column);
		yRange = new CellRange(s.from.row, s.from.column + 1, s.from.row, s.to.column);
		dataRange = new CellRange(s.from.row + 1, s.from.column + 1, s.to.row, s.to.column);
	}

	public final CellRange getXRange() { return xRange; }
	public final CellRange getYRange() { return yRange; }
	public final CellRange getDataRange() { return dataRange; }
}
