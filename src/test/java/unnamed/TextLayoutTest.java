/*
 * Exercises the text layout code under Robolectric's native graphics, so layouts are truly
 * measured and drawn into bitmaps and checked pixel by pixel. TextLayoutBuilder turns a hand-built
 * TextParagraph and its runs into an Android Layout. TextBody splits, trims and merges paragraphs
 * into lines before they go to that builder. TextEffectRenderer adds fill spans to finished
 * layouts. Separate tests cover CurvedTextMesh bending, PlainTextLayout padding and GroupRenderer
 * clipping.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextPaint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Shape and page text: a paragraph's runs laid out and drawn by the text layout. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextLayoutTest {
    /**
     * A run covers characters start up to end, end excluded: 0 to 4 and 4 to 8 split "MMMMWWWW" in
     * half. Every run uses font size 20.
     */
    private static TextRun run(int start, int end, int color) {
        TextRun run = new TextRun();
        run.start = start;
        run.end = end;
        run.fontSize = 20;
        run.color = color;
        return run;
    }

    /**
     * Looks for an exact ARGB match in every row of columns left up to right, right excluded.
     * Anti-aliased edge pixels with blended values never match, so only solidly painted pixels
     * count.
     */
    private static boolean has(Bitmap bitmap, int color, int left, int right) {
        for (int x = left; x < right; x++)
            for (int y = 0; y < bitmap.getHeight(); y++)
                if (bitmap.getPixel(x, y) == color) return true;
        return false;
    }

    @Test
    public void richParagraphDrawsEachRunInItsColour() {
        TextParagraph paragraph = new TextParagraph();
        // M and W are both wide glyphs, so each half leaves solid pixels of its run's colour.
        paragraph.text = paragraph.plainText = "MMMMWWWW";
        paragraph.richText = true;
        paragraph.runs.add(run(0, 4, Color.RED));
        paragraph.runs.add(run(4, 8, Color.BLUE));
        Layout layout = new TextLayoutBuilder().createLayout(new RectF(0, 0, 300, 50),
                new TextPaint(), paragraph, 0, 0);
        Bitmap bitmap = Bitmap.createBitmap(300, 50, Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bitmap));
        // The x where the fifth character starts, which is the border between the red and the blue
        // run.
        int mid = (int) layout.getPrimaryHorizontal(4);
        assertTrue(has(bitmap, Color.RED, 0, mid) && !has(bitmap, Color.BLUE, 0, mid));
        assertTrue(has(bitmap, Color.BLUE, mid, 300) && !has(bitmap, Color.RED, mid, 300));
    }

    @Test
    public void runCapitalsAndHiddenRangeShapeTheText() {
        TextParagraph paragraph = new TextParagraph();
        paragraph.text = paragraph.plainText = "abc def";
        paragraph.richText = true;
        TextRun caps = run(0, 3, Color.BLACK);
        // capsMode 0 upper-cases the run in the laid-out text, as "abc" turning into "ABC" shows.
        caps.capsMode = 0;
        paragraph.runs.add(caps);
        paragraph.runs.add(run(3, 7, Color.BLACK));
        // Characters 3 to 7, the space and "def", are hidden. They stay in the layout's text but
        // take no width, so the line ends at the x where character 3 starts.
        paragraph.hiddenRange = new TextParagraph.Range(3, 7);
        Layout layout = new TextLayoutBuilder().createLayout(new RectF(0, 0, 300, 50),
                new TextPaint(), paragraph, 0, 0);
        assertEquals("ABC def", layout.getText().toString());
        assertEquals(layout.getPrimaryHorizontal(3), layout.getLineWidth(0), 0.5f);
    }

    @Test
    public void unwrappedLineKeepsItsWholeWidth() {
        TextParagraph paragraph = new TextParagraph();
        paragraph.text = paragraph.plainText = "a long line that does not wrap";
        paragraph.defaultRun.fontSize = 20;
        // With wrapping off, the 30 characters are not broken in a 40 px box. The builder returns
        // a single-line BoringLayout as wide as the whole text.
        paragraph.format.wrapText = false;
        Layout layout = new TextLayoutBuilder().createLayout(new RectF(0, 0, 40, 50),
                new TextPaint(), paragraph, 0, 0);
        assertTrue(layout instanceof BoringLayout);
        assertEquals(1, layout.getLineCount());
        // The expected width is measured with an anti-aliased paint at the same size 20 and
        // rounded up, with a tolerance of 1 px.
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(20);
        assertEquals(Math.ceil(paint.measureText(paragraph.text)), layout.getWidth(), 1);
    }

    @Test
    public void archUpBendsTheTextBitmap() {
        CurvedTextMesh mesh = new CurvedTextMesh(100, 50, 25, new ArchConfig(ArchConfig.Mode.ARCH_UP), 0);
        // The mesh bends its own bitmap, which is filled red first, so every red pixel in the
        // output shows where the bend put the source.
        new Canvas(mesh.createBitmap()).drawColor(Color.RED);
        mesh.buildMesh();
        Bitmap out = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        mesh.draw(new Canvas(out), new Paint());
        // The arch's crown is drawn at the top centre, while its ends leave the top corners empty.
        assertEquals(Color.RED, out.getPixel(50, 2));
        // 0 is a fully transparent pixel that the mesh left untouched.
        assertEquals(0, out.getPixel(2, 2));
    }

    @Test
    public void textBoxPaddingSetsTheLayoutBounds() {
        BaseTextLayout layout = new PlainTextLayout();
        TextBody body = new TextBody();
        body.setPaddingLeft(10);
        body.setPaddingTop(5);
        body.setPaddingRight(20);
        body.setPaddingBottom(5);
        layout.layout(body, 100, 40, false);
        // The bounds are the box minus its padding: left 10, top 5, right 100 − 20 = 80, bottom 40
        // − 5 = 35.
        assertEquals(new RectF(10, 5, 80, 35), layout.getBounds());
        // Left padding reaching past the box is pulled back by half of its overshoot.
        body.clear();
        // clear comes first so that none of the earlier padding carries into this layout.
        body.setPaddingLeft(150);
        layout.layout(body, 100, 40, false);
        // A left padding of 150 in a 100 wide box overshoots by 50, and pulling back half of that
        // gives 150 − 25 = 125.
        assertEquals(125, layout.getBounds().left, 0.01f);
    }

    /** A box of the shape tree that paints its bounds red when rendered. */
    private static class BoxNode extends ShapeNode {
        /**
         * The same rectangle answers both getBounds and getClipBounds.
         */
        final FloatRect bounds;
        /**
         * One ViewNode2 built with null serves as both the shape and its properties.
         */
        final ViewNode2 shape = new ViewNode2(null);
        /**
         * Children that GroupRenderer reaches through getChild and getChildCount.
         */
        final java.util.List<ShapeNode> children = new java.util.ArrayList<>();

        BoxNode(float left, float top, float right, float bottom) {
            bounds = new FloatRect(left, top, right, bottom);
        }

        @Override public ShapeNode getChild(int position) { return children.get(position); }
        @Override public int getChildCount() { return children.size(); }
        @Override public FloatRect getBounds() { return bounds; }
        @Override public FloatRect getClipBounds() { return bounds; }
        @Override public DrawNode getShape() { return shape; }
        @Override public ViewNode2 getShapeProps() { return shape; }

        @Override
        public void renderTo(RenderContext2 ctx) {
            Paint red = new Paint();
            red.setColor(Color.RED);
            // The whole rectangle is filled; any cut comes from the clip in force while the group
            // renders.
            ctx.canvas.drawRect(bounds.left, bounds.top, bounds.right, bounds.bottom, red);
        }
    }

    @Test
    public void groupDrawsTheChildrenInsideItsClip() {
        // The first child at 0..40 lies inside the 50 by 50 clip, and the second at 60..100 lies
        // wholly outside it.
        BoxNode group = new BoxNode(0, 0, 100, 100);
        group.children.add(new BoxNode(0, 0, 40, 40));
        group.children.add(new BoxNode(60, 60, 100, 100));
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        RenderContext2 ctx = new RenderContext2();
        ShapeRenderer3 canvas = new ShapeRenderer3(null);
        canvas.attachCanvas(new Canvas(bitmap), 1f);
        ctx.setRenderer(canvas);
        ctx.setClip(new FloatRect(0, 0, 50, 50));
        new GroupRenderer().render(ctx, group);
        assertEquals(Color.RED, bitmap.getPixel(20, 20));
        // (20,20) lies inside the first child. Nothing reaches (80,80), which is outside the clip,
        // so neither the second child nor any fill of the group itself shows there.
        assertEquals(0, bitmap.getPixel(80, 80));
    }

    @Test
    public void gradientFilledRunGetsAFillSpanInThePlainLayer() {
        TextParagraph plain = new TextParagraph();
        plain.text = plain.plainText = "plain";
        TextParagraph filled = new TextParagraph();
        filled.text = filled.plainText = "filled";
        filled.richText = true;
        TextRun run = run(0, 6, Color.BLACK);
        run.fill = new FillInfo();
        run.fill.type = FillInfo.FillType.GRADFILL;
        run.fill.gradientFill = new GradientFill(new GradientStop(Color.RED, 0f), new GradientStop(Color.BLUE, 1f));
        // The filled paragraph carries its run in firstRun, which is where the gradient fill is
        // set.
        filled.firstRun = run;
        TextLayoutBuilder builder = new TextLayoutBuilder();
        java.util.List<Layout> layouts = java.util.Arrays.asList(
                builder.createLayout(new RectF(0, 0, 200, 40), new TextPaint(), plain, 0, 0),
                builder.createLayout(new RectF(0, 0, 200, 40), new TextPaint(), filled, 0, 0));
        TextEffectRenderer effects = new TextEffectRenderer();
        effects.plainLayouts = new java.util.ArrayList<>();
        // buildPlainLayouts appends one layout per paragraph to the list in the given order, so
        // index 1 belongs to the filled paragraph.
        effects.buildPlainLayouts(java.util.Arrays.asList(plain, filled), layouts);
        // A paragraph without a custom fill keeps its layout; the filled run is painted by a span.
        assertTrue(effects.plainLayouts.get(0) == layouts.get(0));
        android.text.Spanned text = (android.text.Spanned) effects.plainLayouts.get(1).getText();
        FillColorSpan[] spans = text.getSpans(0, 6, FillColorSpan.class);
        assertEquals(1, spans.length);
        // The single span ends at 6, the length of "filled", so it covers the whole run.
        assertEquals(6, text.getSpanEnd(spans[0]));
    }

    @Test
    public void textBodySplitsLinesTrimsAndMergesRunsBeforeDrawing() {
        TextParagraph paragraph = new TextParagraph();
        // The newline sits at index 4, and the two trailing spaces at 8 and 9. The red run 0..5
        // takes in the newline. The blue runs 5..7, 7..9 and 9..10 cover "WW" and the spaces.
        paragraph.text = paragraph.plainText = "MMMM\nWW  ";
        paragraph.richText = true;
        paragraph.runs.add(run(0, 5, Color.RED));
        paragraph.runs.add(run(5, 7, Color.BLUE));
        paragraph.runs.add(run(7, 9, Color.BLUE));
        paragraph.runs.add(run(9, 10, Color.BLUE));
        TextBody body = new TextBody();
        body.setRuns(new java.util.ArrayList<>(java.util.Collections.singletonList(paragraph)));
        body.layoutRuns();
        java.util.List<TextParagraph> lines = body.getRuns();
        assertEquals(2, lines.size());
        assertEquals("MMMM", lines.get(0).displayText);
        // The second line's runs start at its own first character; the trailing spaces are trimmed
        // and the three equal blue runs merge into one.
        assertEquals("WW", lines.get(1).displayText);
        TextRun blue = lines.get(1).firstRun();
        // Offsets are rebased to the line, so "WW" at 5..7 in the paragraph becomes 0..2.
        assertEquals(0, blue.start);
        assertEquals(2, blue.end);
        // Nothing follows firstRun, so exactly one run is left on the line.
        assertTrue(lines.get(1).nextRun() == null);
        TextLayoutBuilder builder = new TextLayoutBuilder();
        Bitmap bitmap = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (TextParagraph line : lines) {
            builder.createLayout(new RectF(0, 0, 300, 50), new TextPaint(), line, 0, 0).draw(canvas);
            // The translations add up, so the first line is drawn at x 0 and the second at x 150.
            // The red line must therefore stay left of 150 and the blue line right of it.
            canvas.translate(150, 0);
        }
        assertTrue(has(bitmap, Color.RED, 0, 150) && !has(bitmap, Color.BLUE, 0, 150));
        assertTrue(has(bitmap, Color.BLUE, 150, 300) && !has(bitmap, Color.RED, 150, 300));
    }

    @Test
    public void rightToLeftTextMarksItsParagraph() {
        TextParagraph paragraph = new TextParagraph();
        paragraph.text = "\u05e9\u05dc\u05d5\u05dd";
        // Only text and firstRun are set here, without richText or plainText.
        paragraph.firstRun = run(0, 4, Color.BLACK);
        TextBody body = new TextBody();
        body.setRuns(new java.util.ArrayList<>(java.util.Collections.singletonList(paragraph)));
        body.layoutRuns();
        // layoutRuns detects the right-to-left text, sets metrics.rtl and builds a bidi whose base
        // direction is not left to right.
        assertTrue(paragraph.metrics.rtl);
        assertTrue(!paragraph.bidi.baseIsLeftToRight());
    }
}
