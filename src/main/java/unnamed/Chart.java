package unnamed;

/**
 * A chart's model: its data, data labels and axes (one per group and type), with the hit tester
 * that the drawing layer attaches.
 */
public class Chart {
	private final ChartData data;
	private final LabelSettings dataLabels = new LabelSettings();
	boolean dataLabelsShown;
	boolean categoryAxisShown = true;
	int layoutMode;
	/** The hit tester attached when the chart is first drawn. */
	HitTestProvider hitTester;
	final AxisSeries[] axes = { new AxisSeries(), new AxisSeries(), new AxisSeries(), new AxisSeries() };

	public Chart(final ChartData data) {
		this.data = data;
	}

	public final HitTestProvider getHitTester() {
		return hitTester;
	}

	public final void setHitTester(final HitTestProvider hitTester) {
		this.hitTester = hitTester;
	}

	public final ChartData getData() {
		return data;
	}

	public final LabelSettings getDataLabels() {
		return dataLabels;
	}

	public final boolean isDataLabelsShown() {
		return dataLabelsShown;
	}

	public final SeriesGroup getCategoryAxis() {
		return data.getCategoryGroup();
	}

	public final boolean isCategoryAxisShown() {
		return categoryAxisShown;
	}

	public final AxisModel getValueAxis() {
		return data.getValueAxis();
	}

	public final AxisSeries getAxis(final AxisType type, final AxisGroup group) {
		return axes[PlacementMap.indexOf(group, type)];
	}

	/** 0 lays axis labels against the whole chart, otherwise against the plot area. */
	public final int getLayoutMode() {
		return layoutMode;
	}
}
