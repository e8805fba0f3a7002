package unnamed;

import android.graphics.Paint;
import android.graphics.RectF;

/**
 * One pass of a chart's label layout: lays its labels out in the chart context around the anchor
 * rect.
 */
public abstract class LabelLayer {
	protected abstract void layoutLabels(ChartContext ctx, RectF anchorRect, Paint paint);
}
