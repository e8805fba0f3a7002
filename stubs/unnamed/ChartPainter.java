// Stand-in for the chart engine's painter (not rebuilt): it lays a chart out in the rect it is
// drawn in through the app's own label layers (the axis labels placed by DataLabelPlacer, the
// legend column by CategoryLabelLayer) and draws the plot frame, the category names under the
// plot and the legend's names; a laid-out chart is no longer dirty. It draws no series.
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.List;

public class ChartPainter {
    private static final ChartPainter INSTANCE = new ChartPainter();

    public static ChartPainter getInstance() {
        return INSTANCE;
    }

    public void draw(Canvas canvas, Paint paint, Chart chart, Rect bounds, boolean antiAlias, byte mode) {
        ChartContext ctx = (ChartContext) chart.getHitTester().getState();
        int width = bounds.width();
        int height = bounds.height();
        ctx.width = width;
        ctx.height = height;
        ctx.plotArea.set(width * 0.25f, height * 0.1f, width * 0.95f, height * 0.8f);
        Paint text = new Paint(paint);
        text.setAntiAlias(antiAlias);
        TextMetrics.applyStyle(text, chart.getValueAxis());
        float line = TextMetrics.getLineHeight(text);
        AxisSeries categories = chart.getAxis(AxisType.xlCategory, AxisGroup.xlPrimary);
        Dimensions size = ctx.getPlacements().getSize(AxisGroup.xlPrimary, AxisType.xlCategory);
        size.width = ctx.plotArea.width();
        size.height = line * categories.getSeriesCount();
        new DataLabelPlacer().layoutLabels(ctx, ctx.plotArea, text);
        if (chart.getData().isLegendShown()) {
            new CategoryLabelLayer().layoutLabels(ctx, new RectF(0, 0, width, height), text);
        }

        canvas.save();
        canvas.translate(bounds.left, bounds.top);
        canvas.clipRect(0, 0, width, height);
        canvas.drawColor(Color.WHITE);
        Paint frame = new Paint();
        frame.setStyle(Paint.Style.STROKE);
        frame.setColor(Color.GRAY);
        canvas.drawRect(ctx.plotArea, frame);

        text.setColor(Color.BLACK);
        text.setTextAlign(Paint.Align.CENTER);
        RectF axis = ctx.getCategoryBounds();
        int count = categories.getCount();
        for (int i = 0; i < count; i++) {
            float x = axis.left + axis.width() * (i + 0.5f) / count;
            for (int level = 1; level <= categories.getSeriesCount(); level++) {
                canvas.drawText(categories.getLabel(level, i), x, axis.top + line * level - text.descent(), text);
            }
        }
        text.setTextAlign(Paint.Align.LEFT);
        List<CategoryLabel> legend = chart.getCategoryAxis().getCategories().getLabels();
        List<HitRect> anchors = ctx.getLabelState().layout.anchors;
        for (int i = 0; i < anchors.size() && chart.getData().isLegendShown(); i++) {
            HitRect anchor = anchors.get(i);
            canvas.drawText(legend.get(i).text, anchor.left + ctx.getLabelState().layout.margin.width,
                    anchor.top + line - text.descent(), text);
        }
        canvas.restore();
        ctx.dirty = false;
    }
}
