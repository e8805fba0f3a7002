package unnamed;

/**
 * The labels of one axis: one row per label level, one entry per category, and where its label
 * box goes.
 */
public final class AxisSeries {
	private final String[][] labels;
	private final LabelSettings labelSettings = new LabelSettings();

	public AxisSeries(final String[]... levels) {
		labels = levels;
	}

	/** The number of categories. */
	public final int getCount() {
		return labels.length == 0 ? 0 : labels[0].length;
	}

	/** The number of label levels. */
	public final int getSeriesCount() {
		return labels.length;
	}

	/** The label of a category at a level counted from 1. */
	public final String getLabel(final int level, final int index) {
		return labels[level - 1][index];
	}

	public final LabelSettings getLabelSettings() {
		return labelSettings;
	}
}
