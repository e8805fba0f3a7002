package unnamed;

import android.graphics.RectF;

/**
 * What a chart is laid out in: the size of its drawing area in pixels, its plot area, and the
 * label layers' results (label boxes, axis label placements).
 */
public class ChartContext implements ChartState {
    public int width;
    public int height;
    public final Chart chart;
    public boolean showLabels = true;
    public final RectF plotArea = new RectF();
    /** Set when the chart changed since it was last drawn. */
    boolean dirty;
    boolean fastRender;
    private final HitRect anchorRect = new HitRect();
    private final LabelState labelState = new LabelState();
    private final PlacementMap placements = new PlacementMap();
    private final AxisSpace primarySpace = new AxisSpace();
    private final AxisSpace secondarySpace = new AxisSpace();

    public ChartContext(Chart chart) {
        this.chart = chart;
    }

    /** The whole drawing area. */
    public final HitRect getAnchorRect() {
        anchorRect.set(0, 0, width, height);
        return anchorRect;
    }

    public final LabelState getLabelState() {
        return labelState;
    }

    public final PlacementMap getPlacements() {
        return placements;
    }

    public final AxisSpace getAxisSpace(boolean primary) {
        return primary ? primarySpace : secondarySpace;
    }

    @Override
    public final Object getChart() {
        return chart;
    }

    /** The box around all laid-out labels, empty when none is. */
    @Override
    public final RectF getLabelBounds() {
        final RectF bounds = new RectF();
        for (HitRect r : labelState.layout.anchors)
            bounds.union(r);
        return bounds;
    }

    @Override
    public final RectF getCategoryBounds() {
        return placements.getPlacedRect(AxisGroup.xlPrimary, AxisType.xlCategory);
    }

    @Override
    public final RectF getValueBounds() {
        return placements.getPlacedRect(AxisGroup.xlPrimary, AxisType.xlValue);
    }

    @Override
    public final boolean isDirty() {
        return dirty;
    }

    @Override
    public final void setFastRender(boolean fast) {
        fastRender = fast;
    }
}
