package unnamed;

/**
 * A chart's data: its series group with the category names, its value axis and whether it shows
 * a legend.
 */
public final class ChartData {
	private final SeriesGroup categoryGroup;
	private final AxisModel valueAxis;
	boolean legendShown;

	public ChartData(final SeriesGroup categoryGroup, final AxisModel valueAxis) {
		this.categoryGroup = categoryGroup;
		this.valueAxis = valueAxis;
	}

	public final SeriesGroup getCategoryGroup() {
		return categoryGroup;
	}

	public final AxisModel getValueAxis() {
		return valueAxis;
	}

	public final boolean isLegendShown() {
		return legendShown;
	}
}
