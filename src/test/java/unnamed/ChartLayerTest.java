/*
 * Builds a chart with two category labels and lays it out through laidOut, which fixes a 400x300
 * chart with its plot at (60,20)-(380,260). laidOut also sets the primary axes' label sizes, hides
 * the secondary ones and runs DataLabelPlacer. The tests then check hit testing, tap and drag
 * routing through ChartInteraction and SelectionLayer, and label offsets and edge placement. They
 * also cover category label wrapping in CategoryLabelLayer and which guides ValueCacheBuilder
 * turns into adjust values. The expected rectangles are derived from the plot and the label sizes
 * set in laidOut.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartLayerTest {
    private static final float GAP = Units.toPixels(LabelLayout.GAP);

    /** A 400x300 chart with its plot at (60,20)-(380,260) and axis labels of the given sizes. */
    private static ChartContext laidOut(Chart chart) {
        ChartHitTester tester = new ChartHitTester(chart);
        // The tester's state is cast to ChartContext, and the chart keeps the tester so that later
        // code can read it back from chart.hitTester.
        chart.hitTester = tester;
        ChartContext ctx = (ChartContext) tester.getState();
        ctx.width = 400;
        ctx.height = 300;
        ctx.plotArea.set(60, 20, 380, 260);
        ctx.getAxisSpace(true).autoPosition = false;
        PlacementMap map = ctx.getPlacements();
        // Centred on the plot, the 200x20 category labels span x 120 to 320 below it, and the
        // 40x150 value labels span y 65 to 215 left of it.
        size(map, AxisGroup.xlPrimary, AxisType.xlCategory, 200, 20);
        size(map, AxisGroup.xlPrimary, AxisType.xlValue, 40, 150);
        // Hiding both secondary axes leaves only the primary labels to place.
        map.sides[PlacementMap.indexOf(AxisGroup.xlSecondary, AxisType.xlCategory)] = PlacementMap.Side.none;
        map.sides[PlacementMap.indexOf(AxisGroup.xlSecondary, AxisType.xlValue)] = PlacementMap.Side.none;
        chart.getAxis(AxisType.xlCategory, AxisGroup.xlPrimary).getLabelSettings().positionMode = PositionMode.xlPositionModeMdparent;
        chart.getAxis(AxisType.xlValue, AxisGroup.xlPrimary).getLabelSettings().positionMode = PositionMode.xlPositionModeMdparent;
        chart.layoutMode = 1;
        new DataLabelPlacer().layoutLabels(ctx, ctx.plotArea, new Paint());
        return ctx;
    }

    private static void size(PlacementMap map, AxisGroup group, AxisType type, float width, float height) {
        Dimensions d = map.getSize(group, type);
        d.width = width;
        d.height = height;
    }

    private static Chart chart(String... categories) {
        List<CategoryLabel> labels = new ArrayList<>();
        for (String c : categories)
            labels.add(new CategoryLabel(c));
        Chart chart = new Chart(new ChartData(new SeriesGroup(labels), new AxisModel()));
        // The primary category axis slot gets the category names as its series.
        chart.axes[PlacementMap.indexOf(AxisGroup.xlPrimary, AxisType.xlCategory)] = new AxisSeries(categories);
        return chart;
    }

    private static final class Recorder implements ChartListener {
        final List<String> calls = new ArrayList<>();

        /**
         * Each callback records its arguments, so a test can compare the whole call sequence.
         */
        @Override public void hitTest(float x, float y, HitInfo hitInfo) { calls.add("hit " + (int) x + " " + hitInfo.type); }
        @Override public void onNotify(Object target, Object dest) { calls.add("notify " + dest); }
        @Override public void detach() { calls.add("detach"); }
    }

    @Test
    public void tapSelectsTheAxisUnderItAndDragsGoToItsListener() {
        Chart chart = chart("North", "South");
        laidOut(chart);
        ChartInteraction interaction = new ChartInteraction();
        interaction.getChartContext().setRouter(new HitRouter(chart.hitTester));
        SelectionLayer layer = new SelectionLayer(interaction, 1);
        Recorder axis = new Recorder();
        layer.listeners.put(HitType.AXIS, axis);

        // The value axis labels sit flush left of the plot, centred: (20,65)-(60,215).
        assertEquals(0, interaction.dispatchTap(40, 100));
        HitTargetApi selected = interaction.getChartContext().getRouter().createTarget();
        assertEquals(HitType.AXIS, selected.getTargetType());
        assertSame(chart.getValueAxis(), selected.getTarget());
        assertTrue(selected.isSeriesTarget());

        assertEquals(0, interaction.dispatchDrag(45, 110));
        assertEquals(0, interaction.forwardHit(50, 120));
        interaction.notifyInner(selected.getTarget(), "moved");
        // Both the drag and the forwarded hit reach the axis listener, followed by the
        // notification.
        assertEquals(Arrays.asList("hit 45 3", "hit 50 3", "notify moved"), axis.calls);

        // A tap on nothing leaves the touch unhandled and the layer no longer drags.
        assertEquals(131073, interaction.dispatchTap(390, 5));
        assertNull(interaction.getChartContext().getController());
        assertEquals(131073, interaction.dispatchDrag(40, 100));
        interaction.destory();
        // Tearing down the interaction detaches the listener last.
        assertEquals("detach", axis.calls.get(axis.calls.size() - 1));
    }

    @Test
    public void hitTesterFindsLabelsBeforeCategoriesBeforeTheValueAxis() {
        Chart chart = chart("North", "South");
        ChartContext ctx = laidOut(chart);
        ChartHitTester tester = (ChartHitTester) chart.hitTester;
        HitInfo info = new HitInfo();
        // The category labels sit flush below the plot, centred: (120,260)-(320,280).
        assertEquals(0, tester.hitTest(200, 270, info));
        assertEquals(HitType.SERIES, info.type);
        assertSame(chart.getCategoryAxis(), info.target);

        chart.categoryAxisShown = false;
        HitRect box = new HitRect();
        assertEquals(1, tester.getBoundsOf(chart.getCategoryAxis(), box));
        assertEquals(0, box.width(), 0);
        // With the category axis hidden, its bounds are empty with a result of 1, and the same
        // point no longer hits anything.
        assertEquals(1, tester.hitTest(200, 270, new HitInfo()));

        // Shown data labels cover the axis under them.
        ctx.getLabelState().layout.resize(1);
        // This anchor covers (40,100), which is also inside the value labels' box, so the data
        // label must win.
        ctx.getLabelState().layout.anchors.get(0).set(30, 90, 50, 110);
        chart.dataLabelsShown = true;
        info.clear();
        assertEquals(0, tester.hitTest(40, 100, info));
        assertEquals(HitType.SERIES_LABEL, info.type);
        HitTarget target = new HitTarget();
        target.setTarget(info.target);
        assertTrue(target.isHittable());
        assertFalse(target.isSeriesTarget());
    }

    @Test
    public void axisLabelsMoveByTheirOffsetsAndStayInsideTheChart() {
        Chart chart = chart("North", "South");
        LabelSettings value = chart.getAxis(AxisType.xlValue, AxisGroup.xlPrimary).getLabelSettings();
        value.offsetY = 100;
        value.offsetX = 50;
        ChartContext ctx = laidOut(chart);
        // Thousandths of the chart, swapped on an upright value axis: 100 -> 40 px right, 50 -> 15 px up.
        assertEquals(new RectF(60, 50, 100, 200), ctx.getValueBounds());

        value.positionMode = PositionMode.xlPositionModeEdge;
        // At 0.95 of the width and 0.9 of the height, the 40x150 box is expected to end at the
        // chart's right and bottom edges, less a 2-unit padding.
        value.factorX = 0.95;
        value.factorY = 0.9;
        new DataLabelPlacer().layoutLabels(ctx, ctx.plotArea, new Paint());
        RectF placed = ctx.getValueBounds();
        float padding = Units.toPixels(2);
        assertEquals(400 - padding, placed.right, 0.01f);
        assertEquals(300 - padding, placed.bottom, 0.01f);

        // Outside the parent mode, the second label on a side stacks further out; both then move
        // half the chart down.
        chart.getAxis(AxisType.xlCategory, AxisGroup.xlSecondary).getLabelSettings().factorY = 0.5;
        chart.getAxis(AxisType.xlValue, AxisGroup.xlSecondary).getLabelSettings().factorY = 0.5;
        PlacementMap map = ctx.getPlacements();
        map.sides[PlacementMap.indexOf(AxisGroup.xlSecondary, AxisType.xlValue)] = PlacementMap.Side.top;
        map.sides[PlacementMap.indexOf(AxisGroup.xlSecondary, AxisType.xlCategory)] = PlacementMap.Side.top;
        size(map, AxisGroup.xlSecondary, AxisType.xlCategory, 100, 10);
        size(map, AxisGroup.xlSecondary, AxisType.xlValue, 100, 10);
        // A height of 1000 makes half the chart 500 px.
        ctx.height = 1000;
        new DataLabelPlacer().layoutLabels(ctx, ctx.plotArea, new Paint());
        RectF first = map.getPlacedRect(AxisGroup.xlSecondary, AxisType.xlCategory);
        RectF second = map.getPlacedRect(AxisGroup.xlSecondary, AxisType.xlValue);
        // The first box ends the padding above 500, and the second stacks a further padding above
        // the first.
        assertEquals(500 - padding - 10, first.top, 0.01f);
        assertEquals(first.top - padding, second.bottom, 0.01f);
    }

    @Test
    public void categoryLabelsWrapAtTheColumnAndStackLeftOfThePlot() {
        Chart chart = chart("A very long northern region name", "South");
        chart.getData().legendShown = true;
        ChartContext ctx = laidOut(chart);
        Paint paint = new Paint();
        // Labels are laid out over the full 400x300 chart rather than the plot.
        new CategoryLabelLayer().layoutLabels(ctx, new RectF(0, 0, 400, 300), paint);

        float line = TextMetrics.getLineHeight(paint);
        LabelState state = ctx.getLabelState();
        // Two columns of 160 px: the long name takes more than one line, the short one one.
        assertTrue(state.labelSizes.get(0).height >= 2 * (line + GAP));
        assertEquals(line + GAP, state.labelSizes.get(1).height, 0.01f);
        assertEquals(160, state.labelSizes.get(1).width, 0.01f);
        assertTrue(state.gap >= 2 * line);

        LabelLayout layout = state.layout;
        assertEquals(2, layout.anchors.size());
        HitRect first = layout.anchors.get(0);
        HitRect second = layout.anchors.get(1);
        // The anchors end at the plot's left edge, start at the gap, stack with no space between
        // them, and reach further left than the layout box's width.
        assertEquals(60, first.right, 0);
        assertEquals(state.gap, first.top, 0.01f);
        assertEquals(first.bottom, second.top, 0.01f);
        assertTrue(first.left < 60 - layout.box.width);
    }

    @Test
    public void adjustValuesComeFromValGuidesInOrder() {
        ShapeNode2 node = new ShapeNode2();
        // Of three guides, only the two "val" guides are expected to give adjust values, kept in
        // their order; the formula guide is skipped.
        ValueCacheBuilder.fillNumericCache(node, Arrays.asList(
                new AdjustValue("val 5400"), new AdjustValue("*/ w 1 2"), new AdjustValue("val -120")));
        AdjustSet set = node.getAdjustValues();
        assertEquals(2, set.getSize());
        assertEquals(Integer.valueOf(5400), set.getAdjustValue(0));
        assertEquals(Integer.valueOf(-120), set.getAdjustValue(1));
    }
}
