/*
 * Tests a point against the data labels, then the category axis, then the value axis, in that
 * order. getBoundsOf fills the hitbox from the ChartState. The first box containing the point
 * writes its type and object into hitInfo, and the call returns 0. A miss returns 1 and leaves
 * hitInfo unchanged.
 */
package unnamed;

public final class ChartHitTester implements HitTestProvider {
	private ChartState chartState;

	public ChartHitTester(final Chart chart) {
		chartState = new ChartContext(chart);
	}

	//Target hit rectangle in the screen coordinates
	@Override
	public final int hitTest(final float x, final float y, final HitInfo hitInfo) {
		final int result = 1;
		final HitRect hitbox = new HitRect();
		final Chart chart = (Chart) chartState.getChart();
		final LabelSettings label = chart.getDataLabels();
		if (getBoundsOf(label, hitbox) == 0) {
			if (hitbox.contains(x, y)) {
				hitInfo.type = HitType.SERIES_LABEL;
				hitInfo.target = label;
				return 0;
			}
		}
		final SeriesGroup category = chart.getCategoryAxis();
		if (getBoundsOf(category, hitbox) == 0) {
			if (hitbox.contains(x, y)) {
				hitInfo.type = HitType.SERIES;
				hitInfo.target = category;
				return 0;
			}
		}
		final AxisModel valueAxis = chart.getValueAxis();
		if (getBoundsOf(valueAxis, hitbox) == 0) {
			if (hitbox.contains(x, y)) {
				hitInfo.type = HitType.AXIS;
				hitInfo.target = valueAxis;
				return 0;
			}
		}

		return result;
	}

	@Override
	public final int getBoundsOf(final Object target, final HitRect hitbox) {
		final Chart chart = (Chart) chartState.getChart();
		// Targets match by identity with the chart's own objects. Data labels and the category
		// axis count only while shown, while the value axis has no visibility check. Anything else
		// gets a zeroed box and returns 1.
		if (target == chart.getDataLabels() && chart.isDataLabelsShown()) {
			hitbox.set(chartState.getLabelBounds());
		} else if (target == chart.getCategoryAxis() && chart.isCategoryAxisShown()) {
			hitbox.set(chartState.getCategoryBounds());
		} else if (target == chart.getValueAxis()) {
			hitbox.set(chartState.getValueBounds());
		} else {
			hitbox.right = hitbox.top = hitbox.bottom = hitbox.left = 0;
			return 1;
		}
		return 0;
	}

	@Override
	public final void destroy() {
	}

	@Override
	public final ChartState getState() {
		return chartState;
	}
}
