/*
 * Drives ChartRenderer against a real 400 by 300 ARGB bitmap and reads pixels back to check what
 * each call drew. Before each test a small CSV is written to a temporary folder and opened as a
 * SheetBook. That book is wrapped in a ViewportMetrics at density 1, which the renderer and its
 * static helpers use to turn cells into pixels. The tests cover chart layout, drawing and hit
 * testing, plain and grouped shapes, anchor conversion and visible-range bounds, range outlines
 * and comment tooltips, and text shapes. The bitmap and canvas are instance fields, so each test
 * starts on a fresh transparent bitmap.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes the canvas rasterise for real, so getPixel returns what was drawn;
 * the pixel assertions depend on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartRendererTest {
    /**
     * The folder and the CSV inside it are deleted after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set in openBook before every test, from the CSV written there.
     */
    private SheetBook book;
    /**
     * Built over a SheetView of the same book, so column widths and row heights come from that
     * sheet.
     */
    private ViewportMetrics vp;
    private final ChartRenderer renderer = new ChartRenderer();
    /**
     * The 400 and 300 are repeated in count's clamping, so a new size must be changed in both
     * places.
     */
    private final Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
    private final Canvas canvas = new Canvas(bitmap);

    @Before
    public void openBook() throws Exception {
        File csv = folder.newFile("sales.csv");
        try (FileWriter out = new FileWriter(csv)) {
            // This gives a 3 by 3 block: an empty corner, the series names North and South along
            // row 0, Q1 and Q2 down column 0, and the values 1 to 4 in the rest. The CellRange(0,
            // 0, 2, 2) used by the chart tests covers exactly this block.
            out.write(",North,South\nQ1,1,2\nQ2,3,4\n");
        }
        book = SheetBook.open(csv.getPath());
        // DensityUtil(1f) keeps sizes unscaled, so pixel offsets in the tests equal plain
        // multiples of column width and row height.
        vp = new ViewportMetrics(new SheetView(new SelectionManager2(book)), new DensityUtil(1f), 0, 0);
    }

    /**
     * Counts pixels exactly equal to color, with the area clipped to the bitmap so layout rects
     * that run past an edge don't make getPixel throw. For example, Rect(-5, 0, 10, 1) scans only
     * x 0 to 9 on row 0.
     */
    private int count(int color, Rect area) {
        int n = 0;
        for (int x = Math.max(area.left, 0); x < Math.min(area.right, 400); x++)
            for (int y = Math.max(area.top, 0); y < Math.min(area.bottom, 300); y++)
                n += bitmap.getPixel(x, y) == color ? 1 : 0;
        return n;
    }

    /**
     * Widens a float rect to whole pixels: left and top are truncated and right and bottom rounded
     * up. For example, (1.6, 2.2, 10.1, 20.9) becomes (1, 2, 11, 21), so partly covered edge
     * pixels are counted.
     */
    private static Rect round(RectF r) {
        return new Rect((int) r.left, (int) r.top, (int) Math.ceil(r.right), (int) Math.ceil(r.bottom));
    }

    @Test
    public void aChartFrameIsLaidOutDrawnAndThenHitTestedWhereItWasDrawn() {
        Chart chart = new Chart(new ChartData(new SeriesGroup(Arrays.asList(new CategoryLabel("North"))), new AxisModel()));
        // Puts the two category labels into the primary category axis slot, found through
        // PlacementMap, so the layout has category names to place.
        chart.axes[PlacementMap.indexOf(AxisGroup.xlPrimary, AxisType.xlCategory)] = new AxisSeries(new String[] { "Q1", "Q2" });
        ChartFrame frame = new ChartFrame(chart, book.getSheet(0), new CellRange(0, 0, 2, 2));
        Paint paint = new Paint();
        // The first draw lays the chart out at 400 by 300 and leaves a hit tester on the chart,
        // which the next lines read back.
        renderer.drawShape(canvas, paint, frame, new Rect(0, 0, 400, 300), vp);

        HitTestProvider tester = chart.getHitTester();
        assertNotNull(tester);
        // The tester's state is the layout result: plot area, category bounds, width and dirty
        // flag.
        ChartContext ctx = (ChartContext) tester.getState();
        RectF axis = ctx.getCategoryBounds();
        assertTrue(axis.top >= ctx.plotArea.bottom);
        // The category names are drawn in black in their placed box, nothing black above the plot.
        assertTrue(count(0xFF000000, round(axis)) > 0);
        assertEquals(0, count(0xFF000000, new Rect(0, 0, 400, (int) ctx.plotArea.top)));
        HitInfo info = new HitInfo();
        // Hit testing the centre of the drawn category box returns 0 and reports a SERIES hit.
        assertEquals(0, tester.hitTest(axis.centerX(), axis.centerY(), info));
        assertEquals(HitType.SERIES, info.type);

        // A new size lays the chart out again, drawn straight onto the canvas.
        bitmap.eraseColor(0);
        renderer.drawShape(canvas, paint, frame, new Rect(0, 0, 200, 300), vp);
        // ctx is the same object as before, so these checks show that the second draw updated it
        // in place to the new 200-pixel width.
        assertEquals(200, ctx.width);
        assertTrue(ctx.getCategoryBounds().right <= 200);
        // The bitmap was cleared before this draw, so a transparent pixel at x 300 shows that
        // nothing was drawn outside the new rect.
        assertEquals(0, bitmap.getPixel(300, 150));
        assertFalse(ctx.isDirty());
    }

    @Test
    public void shapesFillTheirRectAndGroupsScaleTheirChildrenIntoIt() {
        DrawingShape shape = new DrawingShape();
        shape.fill = new SolidFill(0xFF00FF00);
        shape.lineStyle = new LineStyle(4f, 1f);
        // The rect is 50 by 30 pixels, starting at 10, 10.
        renderer.drawShape(canvas, new Paint(), shape, new Rect(10, 10, 60, 40), vp);
        assertEquals(0xFF00FF00, bitmap.getPixel(30, 25));
        // x 10 is the rect's left edge, which carries the black outline rather than the green
        // fill.
        assertEquals(0xFF000000, bitmap.getPixel(10, 25));
        assertEquals(0, bitmap.getPixel(70, 25));

        DrawingShape hidden = new DrawingShape();
        hidden.fill = new SolidFill(0xFFFF0000);
        hidden.hidden = true;
        renderer.drawShape(canvas, new Paint(), hidden, new Rect(100, 100, 150, 150), vp);
        // A hidden shape leaves its rect transparent even though it has a fill.
        assertEquals(0, bitmap.getPixel(120, 120));

        DrawingShape group = new DrawingShape();
        // The group's own coordinate space is 200 by 100; children anchor inside it.
        group.setGroup(new FloatRect(0, 0, 200, 100));
        DrawingShape child = new DrawingShape();
        child.shapeType = DrawingShape.ELLIPSE;
        child.fill = new GradientFill(new GradientStop(0xFFFF0000, 0), new GradientStop(0xFF0000FF, 1));
        child.anchor = new ChildShapeBounds(100, 50, 200, 100);
        group.children.add(child);
        // The 200 by 100 group space is mapped onto a 100 by 50 rect, a scale of 0.5 on both axes.
        // The child's anchor (100, 50) to (200, 100) therefore lands at (250, 225) to (300, 250),
        // which is centred near (275, 237).
        renderer.drawGroup(canvas, new Paint(), group, new Rect(200, 200, 300, 250), vp);
        // The child takes the lower right quarter of the group's rect, as an ellipse.
        assertEquals(0xFFFF0000, bitmap.getPixel(275, 237));
        // (251, 226) is inside the child's box but in its corner, outside the ellipse, so it stays
        // empty.
        assertEquals(0, bitmap.getPixel(251, 226));
        // (225, 212) lies in the group's upper-left quarter, where no child is anchored.
        assertEquals(0, bitmap.getPixel(225, 212));
    }

    @Test
    public void anchorsRoundTripBetweenCellsAndPixelsAndBoundTheVisibleCells() {
        int cw = vp.getColumnWidth(0);
        int rh = vp.getRowHeight(0);
        ShapeAnchor anchor = new ShapeAnchor();
        // With every column cw wide and every row rh high, x cw/2 falls in column 0 and y rh
        // starts row 1. x 3cw starts column 3 and y 2.5rh falls in row 2, which gives the four
        // indices checked below.
        ChartRenderer.setAnchorFromPoint(anchor, cw / 2, rh, 3 * cw, 2 * rh + rh / 2, new Point(), vp);
        assertEquals(0, anchor.getCol1());
        assertEquals(1, anchor.getRow1());
        assertEquals(3, anchor.getCol2());
        assertEquals(2, anchor.getRow2());
        Rect rect = new Rect();
        ChartRenderer.anchorToRect(anchor, vp, rect);
        // The tolerance of 1 absorbs rounding of the half-cell offsets on the way through anchor
        // units and back.
        assertEquals(cw / 2, rect.left, 1);
        assertEquals(rh, rect.top);
        assertEquals(3 * cw, rect.right);
        assertEquals(2 * rh + rh / 2, rect.bottom, 1);

        // Past the last column the right edge is pinned to its far side.
        ShapeAnchor wide = new ShapeAnchor();
        ChartRenderer.setAnchorFromPoint(wide, 0, 0, 300 * cw, rh, new Point(), vp);
        assertEquals(255, wide.getCol2());
        assertEquals(1023, wide.getX2());
        // Strict lookups take the left half of a column as the column before.
        assertEquals(0, ChartRenderer.columnAt(vp, 0, cw + cw / 4, true));
        assertEquals(1, ChartRenderer.columnAt(vp, 0, cw + cw / 4, false));

        DrawingShape picture = new PictureShapeImage(0, anchor);
        ConnectorShape comment = new ConnectorShape();
        comment.anchor = wide;
        book.getSheet(0).getDrawings().getShapes().addAll(Arrays.asList(picture, comment));
        // The visible range reaches row 3 and column 4, one past the picture's last row 2 and
        // column 3. The comment shape, not yet visible, does not widen it.
        CellRange visible = ChartRenderer.getVisibleCellRange(vp);
        assertEquals(3, visible.to.row);
        assertEquals(4, visible.to.column);
        comment.visible = true;
        // Once the comment is visible, its column 255 anchor pushes the range one past it, to 256.
        assertEquals(256, ChartRenderer.getVisibleCellRange(vp).to.column);
    }

    @Test
    public void chartRangesAreOutlinedOnTheirSheetAndCommentsHangBesideTheirCell() {
        Chart chart = new Chart(new ChartData(new SeriesGroup(Arrays.<CategoryLabel>asList()), new AxisModel()));
        ChartFrame frame = new ChartFrame(chart, book.getSheet(0), new CellRange(0, 0, 2, 2));
        int cw = vp.getColumnWidth(0);
        int rh = vp.getRowHeight(0);
        // Outlines the frame's category, series-name and value ranges on the sheet, using the
        // viewport's cell positions.
        renderer.drawChartRanges(canvas, new Paint(), frame, vp);
        // Categories (column A) in purple, names (row 1) in blue, values in pink.
        assertEquals(-4491521, bitmap.getPixel(0, 2 * rh));
        assertEquals(-13135105, bitmap.getPixel(cw + cw / 2, 0));
        assertEquals(-40015, bitmap.getPixel(cw + cw / 2, 3 * rh - 1));
        assertEquals(1, frame.getDataRange().from.column);
        assertEquals(2, frame.getXRange().to.row);

        bitmap.eraseColor(0);
        ConnectorShape comment = new ConnectorShape();
        ShapeAnchor anchor = new ShapeAnchor();
        anchor.setAnchor((short) 0, 0, 0, 0, (short) 0, 1, 512, 0);
        comment.anchor = anchor;
        comment.insets = new ShapeInsets("!");
        // The pixel maths below treat the tooltip's cell as column 0, row 2, whose top is 2rh and
        // right edge cw.
        renderer.drawTooltip(canvas, new Paint(), comment, vp, new Rect(0, 0, 400, 300), 0, 2, false);
        // 30 px right of the cell's right edge, 10 px above its top.
        assertEquals(-6709, bitmap.getPixel(cw + 30 + cw / 2 - 3, 2 * rh - 10 + rh - 3));
        // This point sits left of the 30-pixel gap and below the tooltip, where nothing is drawn.
        assertEquals(0, bitmap.getPixel(cw + 20, 2 * rh + rh));
    }

    @Test
    public void wordArtIsStretchedInItsColourAndTextBoxesKeepTheirDrawnSize() {
        DrawingShape art = new DrawingShape();
        art.shapeType = 140;
        art.textStyle = new TextStyle("Hi");
        art.fill = new SolidFill(0xFFFFFFFF);
        Paint paint = new Paint();
        // The paint starts with a marked colour so the check below can show that drawShape changed
        // it back.
        paint.setColor(0xFF123456);
        renderer.drawShape(canvas, paint, art, new Rect(20, 20, 220, 120), vp);
        // White text is shown in the default text colour, and the paint is reset afterwards.
        assertTrue(count(0xFFD064BE, new Rect(20, 20, 220, 120)) > 2000);
        assertNotEquals(0xFF123456, paint.getColor());

        Extra extra = new Extra();
        extra.painter = new Painter("Total sales", 10);
        TextBoxShape box = new TextBoxShape(extra);
        renderer.drawShape(canvas, new Paint(), box, new Rect(240, 20, 390, 90), vp);
        // The recorded size is the target rect's size: 390 - 240 wide and 90 - 20 high.
        assertEquals(150, box.renderedWidth);
        assertEquals(70, box.renderedHeight);
        assertTrue(countDark(new Rect(240, 20, 390, 90)) > 0);
        // Nothing dark appears below y 100, so the text stays within its box.
        assertEquals(0, countDark(new Rect(240, 100, 390, 300)));
    }

    /**
     * Counts pixels that are mostly opaque (alpha above 0x80) and whose lowest byte, the blue
     * channel, is under 0x40. Unlike count, the area is not clipped, so it must lie inside the
     * bitmap.
     */
    private int countDark(Rect area) {
        int n = 0;
        for (int x = area.left; x < area.right; x++)
            for (int y = area.top; y < area.bottom; y++)
                n += (bitmap.getPixel(x, y) >>> 24) > 0x80 && (bitmap.getPixel(x, y) & 0xFF) < 0x40 ? 1 : 0;
        return n;
    }
}
