package unnamed;

import android.graphics.RectF;

/**
 * A chart's laid-out state: the chart, where its data labels and axes lie, and how it draws.
 */
public interface ChartState {
	Object getChart();

	RectF getLabelBounds();

	RectF getCategoryBounds();

	RectF getValueBounds();

	boolean isDirty();

	void setFastRender(boolean fast);
}
