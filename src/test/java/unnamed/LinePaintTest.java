/*
 * Renders hand-built lines into a 120 by 60 bitmap through NodeRenderer4 and checks the pixels.
 * The cases are run text over a line-run highlight, border edges, a cell tile's shading and bottom
 * edge, a float box's frame and text, a long run, a lightened colour span and a caption. Each test
 * adds its pieces to the shared line and host, then render draws the line once at scale 1. The
 * checks read exact pixel colours or count them over bands of columns.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The node renderer paints a laid-out line: its runs' text, highlights and marks, its borders. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LinePaintTest {
    private final Bitmap bitmap = Bitmap.createBitmap(120, 60, Bitmap.Config.ARGB_8888);
    private final RenderContext context = new RenderContext();
    private final Line line = new Line();
    private final ShapeHost host = new ShapeHost();

    /** A line 120 by 60 holding one text host; characters are 20 wide from x 0. */
    public LinePaintTest() {
        // The overlay canvas draws into the bitmap, so every painted pixel can be read back
        // afterwards.
        context.canvas = new OverlayCanvas();
        context.canvas.draw(new Canvas(bitmap));
        context.layout = new LayoutState();
        context.colorScheme = new SectionSource();
        line.setLayout(new ShapeGroup2(new CpMapper(0), 6));
        line.set(0, 0, 120, 60);
        // Six characters 20 wide each, so character i spans x 20i to 20i + 20 and characters 0 to
        // 5 fill the 120-pixel line.
        for (int i = 0; i < 6; i++) {
            line.positions.set(i, 20 * i);
            line.widths.set(i, 20);
        }
        host.setOwner(line);
        host.set(0, 0, 120, 60);
        host.rangeStart = 0;
        host.rangeEnd = 5;
        line.getDecorations().add(host);
    }

    /**
     * Replaces the line's lookup text and adds a blue text shape, 30 high and 40 down, over the
     * characters from start on.
     */
    private WrapShape run(int type, String text, int start) {
        line.lookup.text = text;
        WrapShape wrap = new WrapShape();
        wrap.type = type;
        wrap.firstIndex = line.lookup.add(start, text.length(), -1);
        wrap.topOffset = 40;
        wrap.spacing.size = 30;
        wrap.spacing.color = 0xff0000ff;
        host.getFloatingShapes().add(wrap);
        return wrap;
    }

    private void render() {
        // Each obtain is paired with recycle, so the renderer is handed back once it has drawn.
        NodeRenderer4 renderer = NodeRenderer4.obtain(context);
        renderer.renderNodeInBounds(line, null, -1, new FloatRect(0, 0, 120, 60), 1f);
        renderer.recycle();
    }

    /**
     * Counts pixels of exactly color in columns from left up to but not including right, across
     * all 60 rows.
     */
    private int count(int left, int right, int color) {
        int n = 0;
        for (int x = left; x < right; x++) {
            for (int y = 0; y < 60; y++) {
                if (bitmap.getPixel(x, y) == color) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void aRunsTextIsDrawnInItsColourOverItsHighlight() {
        run(1, "HH", 0);
        LineRun highlight = new LineRun();
        highlight.set(60, 0, 100, 50);
        highlight.styleIndex = 7;
        host.getLineRuns().add(highlight);
        render();
        // "HH" covers characters 0 and 1, so blue must appear within x 0 to 40 and nowhere to its
        // right.
        assertTrue(count(0, 40, Color.BLUE) > 20);
        assertEquals(0, count(40, 120, Color.BLUE));
        assertEquals(0, count(0, 60, Color.YELLOW));
        // The highlight covers 40 by 50, or 2000 pixels, so more than half of them must be yellow.
        assertTrue(count(60, 100, Color.YELLOW) > 1000);
    }

    @Test
    public void aBordersSidesAreDrawnSingleAndDouble() {
        TileSource border = new TileSource();
        border.setBounds(10, 10, 110, 50);
        border.leftEdge = new Tile(1, 0xffff0000, 4);
        border.topEdge = new Tile(3, 0xff0000ff, 9);
        line.getAttachments().add(border);
        render();
        // The top edge, style 3 and width 9, must show as blue strokes at y 7 and y 12 with y 10
        // left clear. The left edge, style 1, must be a single red stroke reaching x 9.
        assertEquals(Color.BLUE, bitmap.getPixel(60, 7));
        assertEquals(0, bitmap.getPixel(60, 10));
        assertEquals(Color.BLUE, bitmap.getPixel(60, 12));
        assertEquals(Color.RED, bitmap.getPixel(9, 30));
        assertEquals(0, bitmap.getPixel(60, 30));
    }

    @Test
    public void aCellTileIsShadedBorderedAndItsTextDrawn() {
        CellItem cell = new CellItem();
        cell.setOwner(line);
        cell.set(0, 0, 120, 60);
        line.getDecorations().clear();
        line.getDecorations().add(cell);
        TileEdges tile = new TileEdges();
        tile.setOwner(line);
        tile.set(0, 0, 120, 60);
        tile.rangeEnd = 5;
        tile.decoration = new Image();
        // The decoration colour has a zero alpha byte, yet opaque yellow is expected at x 100, y
        // 10.
        tile.decoration.color = 0x00ffff00;
        tile.bottomEdge = new Tile(1, 0xff00ff00, 4);
        cell.getTiles().add(tile);
        line.lookup.text = "HH";
        WrapShape wrap = new WrapShape();
        wrap.type = 1;
        wrap.firstIndex = line.lookup.add(0, 2, -1);
        wrap.topOffset = 40;
        wrap.spacing.size = 30;
        wrap.spacing.color = 0xff0000ff;
        tile.getFloatingShapes().add(wrap);
        render();
        assertEquals(Color.YELLOW, bitmap.getPixel(100, 10));
        // The bottom edge of width 4 reaches up to y 58.
        assertEquals(Color.GREEN, bitmap.getPixel(100, 58));
        assertTrue(count(0, 40, Color.BLUE) > 20);
    }

    @Test
    public void aFloatBoxsTextIsDrawnInsideItsFrame() {
        FloatBox box = new FloatBox();
        box.set(60, 0, 110, 60);
        ShapeHost inFloat = new ShapeHost();
        inFloat.setOwner(box);
        inFloat.set(0, 0, 50, 60);
        box.getDecorations().add(inFloat);
        line.leftFloat = box;
        // Turns on drawing of float frames, which the checks on the frame's sides rely on.
        context.drawState.drawFloatFrames = true;
        WrapShape wrap = run(1, "H", 0);
        // The text shape moves from the line's host into the float's host, so its H must appear
        // inside the frame, at x 63.
        host.getFloatingShapes().clear();
        inFloat.getFloatingShapes().add(wrap);
        render();
        // The frame's sides, not a diagonal across it; the float's text lies inside.
        assertTrue(bitmap.getPixel(60, 30) != 0);
        assertTrue(bitmap.getPixel(110, 30) != 0);
        assertEquals(0, bitmap.getPixel(85, 30));
        assertEquals(255, Color.blue(bitmap.getPixel(63, 30)));
    }

    @Test
    public void aRunLongerThanTheScratchStartIsDrawnWhole() {
        for (int i = 0; i < 70; i++) {
            // Positions 1.6 apart put character 69 near x 110, so blue within x 108 to 120 shows
            // the run's last characters were drawn.
            line.positions.set(i, 1.6f * i);
        }
        host.rangeEnd = 69;
        run(1, new String(new char[70]).replace('\0', 'l'), 0).spacing.size = 10;
        render();
        assertTrue(count(108, 120, Color.BLUE) > 0);
    }

    @Test
    public void aColourSpanIsFilledLightenedBehindItsCharactersOnALightPage() {
        ColorSpanSet.ColorSpan span = new ColorSpanSet.ColorSpan(2, 5, 0xffff0000);
        span.runs.add(2, 3);
        context.drawState.colorSpans.add(span);
        context.drawState.hasColorSpans = true;
        context.drawState.colorSpansOnly = true;
        host.lineHeight = 60;
        render();
        // The span starts at character 2, so x 20 in character 1 stays clear, while x 70 gets an
        // opaque red lightened by equal green and blue.
        assertEquals(0, bitmap.getPixel(20, 10));
        int fill = bitmap.getPixel(70, 10);
        assertEquals(255, Color.alpha(fill));
        assertEquals(255, Color.red(fill));
        assertTrue(Color.green(fill) > 0 && Color.green(fill) == Color.blue(fill));
        assertTrue(bitmap.getPixel(95, 10) != 0);
    }

    @Test
    public void aCaptionIsDrawnOverItsCharacterWithinTheLine() {
        // A caption shape over character 1, which spans x 20 to 40, with an ascent of 30 and a
        // descent of 10.
        WrapShape caption = run(6, "\f", 1);
        caption.spacing.ascent = 30;
        caption.spacing.descent = 10;
        render();
        // Its label's lines run across the character's cell, under the middle of its height.
        for (int y = 0; y < 60; y++) {
            for (int x = 0; x < 120; x++) {
                boolean inLabel = x >= 20 && x < 40 && y > 40 && y < 50;
                assertTrue(inLabel || bitmap.getPixel(x, y) == 0);
            }
        }
        // Pixels at both ends of that cell, x 20 and x 39, must be painted on row 44.
        assertTrue(bitmap.getPixel(20, 44) != 0);
        assertTrue(bitmap.getPixel(39, 44) != 0);
    }
}
