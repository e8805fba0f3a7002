/*
 * Lays out the category labels in a column left of the plot area. It measures the labels, wraps
 * each axis position's labels to its column width to get a header height, and sums the label
 * heights into the box height. Then it stacks the anchor rectangles downward below that header.
 * The results go into the shared LabelState (gap, boxHeight, labelSizes) and into the anchors of
 * its LabelLayout.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.RectF;

import java.util.List;

final class CategoryLabelLayer extends LabelLayer {
	private LabelLayouter labelLayout = new LabelLayouter();

	@Override
	protected final void layoutLabels(final ChartContext ctx, final RectF anchorRect, final Paint paint) {
		final Chart chart = ctx.chart;
		// Returns before any state is touched, so a hidden pass leaves the previous layout in
		// place.
		if (ctx.showLabels == false)
			return;

		final ChartData data = chart.getData();
		final SeriesGroup seriesGroup = data.getCategoryGroup();
		final int axisCount = chart.getAxis(AxisType.xlCategory, AxisGroup.xlPrimary).getCount();
		final LabelState state = ctx.getLabelState();

		// The per-axis size list is rebuilt only when the axis count changes; otherwise its
		// entries are reused and overwritten below.
		if (axisCount != state.labelSizes.size()) {
			state.labelSizes.clear();
			for (int i = 0; i < axisCount; i++)
				state.labelSizes.add(new LabelSize());
		}
		final LabelLayout layout = state.layout;

		final List<CategoryLabel> categoryLabels = seriesGroup.getCategories().getLabels();
		layout.resize(categoryLabels.size()); //레이블 갯수에 맞게 레이어 사이즈 재조정

		// Labels may take up to a third of the chart width. The legend margin is recomputed only
		// when the legend is shown; otherwise layout.margin keeps whatever it already holds.
		final float widthLimit = ctx.width / 3;
		if (data.isLegendShown())
			labelLayout.computeMargin(categoryLabels, layout.margin, layout);

		final float perpWidth = widthLimit - layout.margin.width - Units.toPixels(LabelLayout.GAP);
		labelLayout.measureLabels(paint, categoryLabels, perpWidth, layout.labelSizes);

		final RectF plotArea = ctx.plotArea;
		final List<LabelSize> computed = state.labelSizes;
		final float lineHeight;
		final float headerHeight;
		{
			int maxLabels = 0;

			TextMetrics.applyStyle(paint, chart.getData().getValueAxis());
			lineHeight = TextMetrics.getLineHeight(paint);

			//calculate the required height
			final AxisSeries al = chart.getAxis(AxisType.xlCategory, AxisGroup.xlPrimary);
			final int axisCount2 = al.getCount();
			// Each axis position gets an equal share of the plot width, e.g. 300 px over 3
			// positions gives 100 px columns.
			float colwidth = plotArea.width() / axisCount2;
			float maxHeight = 0;
			final float maxAllowed = anchorRect.height() / 2;
			// Number of lines that fit in half the anchor height, e.g. maxAllowed 100 with
			// lineHeight 18 and gap 2 gives 5.
			final int lineThreshold = Math.round(maxAllowed / (lineHeight + Units.toPixels(LabelLayout.GAP)));
			for (int axisIdx = 0; axisIdx < axisCount2; ++axisIdx) {
				int linesPerLabel = 0;
				LabelSize labelSize = computed.get(axisIdx);
				float totalHeight = 0;
				int seriesCount = al.getSeriesCount();
				for (int pointIdx = 1; pointIdx <= seriesCount; ++pointIdx) {
					String label = al.getLabel(pointIdx, axisIdx);
					// Over-wide labels are split into chunks that fit the column. A zero-length
					// break takes the whole remainder so the loop always advances, and it stops
					// once a chunk uses up the rest. For a 250 px label in a 100 px column this
					// gives about 3 lines.
					if (paint.measureText(label) > colwidth) {
						linesPerLabel = 0;
						do {
							float lastlen = label.length();
							int measured = paint.breakText(label, true, colwidth, null);
							if (measured == 0)
								measured = label.length();
							if (label.length() != 0) {
								label = label.substring(measured);
								linesPerLabel++;
								if (measured < lastlen)
									continue;
							}
							totalHeight += (lineHeight + Units.toPixels(LabelLayout.GAP)) * linesPerLabel;
							break;
						} while (true);
					} else
						totalHeight += lineHeight + Units.toPixels(LabelLayout.GAP);
				}
				// Heights over half the anchor are capped at lineThreshold lines without gaps, but
				// maxHeight still takes the uncapped total.
				if (totalHeight > maxAllowed) {
					labelSize.height = lineThreshold * lineHeight;
				} else
					labelSize.height = totalHeight;
				labelSize.width = colwidth;
				maxHeight = Math.max(totalHeight, maxHeight);
			}

			// Header lines are the tallest column's line count, capped at lineThreshold and at
			// least 1; headerHeight is stored as state.gap.
			maxLabels = Math.min((int) ((maxHeight / (lineHeight + Units.toPixels(LabelLayout.GAP)))), lineThreshold);
			if (maxLabels <= 0)
				maxLabels = 1;
			headerHeight = maxLabels * lineHeight;
			state.gap = headerHeight;
		}

		final List<LabelSize> sizes = layout.labelSizes;
		float[] boxSize = new float[2];
		// The box width is the widest measured label and its height is the sum of all of them.
		// This reads layout.labelSizes from measureLabels, not the per-axis list above.
		for (int i = 0, cl = categoryLabels.size(); i < cl; i++) {
			final LabelSize s = sizes.get(i);
			boxSize[0] = Math.max(boxSize[0], s.width);//maximum
			boxSize[1] += s.height;//sum
		}
		layout.box.width = boxSize[0];
		state.boxHeight = boxSize[1] + headerHeight;

		//multi label layout
		LabelLayouter.arrange(layout.box, layout.margin, Units.toPixels(LabelLayout.GAP),
				layout.position);

		//layout all labels by the anchor
		List<HitRect> anchors = layout.anchors;
		final List<LabelSize> labelSizes = layout.labelSizes;
		final RectF anchor = ctx.plotArea;
		LabelSize computedSize = null;
		final int csize = labelSizes.size();

		// The anchors span from the left edge of the label box and margin up to the plot's left
		// edge.
		float mostLeft = anchor.left
				- (Units.toPixels(LabelLayout.GAP) + layout.margin.width + layout.box.width);
		float labelRight = anchor.left;
		float nextTop = 0;
		for (int i = 0, cl = anchors.size(); i < cl; i++) {
			final HitRect target = anchors.get(i);
			if (i < csize)
				computedSize = labelSizes.get(i);
			if (computedSize != null) {
				target.left = mostLeft;
				target.right = labelRight;
				if (i == 0) {
					// The first anchor starts below the header, and each later one starts where
					// the previous label's height ends.
					nextTop = state.top + headerHeight;
				} else {
					final LabelSize prev = labelSizes.get(i - 1);
					nextTop += prev.height;
				}
				target.top = nextTop;
				target.bottom = target.top + computedSize.height;
			}
		}
	}
}
