/*
 * Robolectric tests with native graphics for the writer's render pass. Drawing tests point an
 * OverlayCanvas at a Canvas over a Bitmap and read pixels back. Model tests check run placement,
 * hit application, zoom-scaled locate results, section creation, glyph-run chunking and merging,
 * shape hit finding, glyph bounds and undoable property commands. Glyph tests get a
 * GlyphRunBuilder from newBuilder and call start before any processRun. HandleInfo and PageMargins
 * are built as dynamic proxies that answer by method name.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The writer's render pass: batched highlights, run placement and hit results. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RenderPassTest {
    @Test
    public void batchFillsHighlightsTranslucentAndDrawsLinesOnce() {
        // The overlay has to draw into the canvas before the batch uses it as a target.
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        OverlayCanvas overlay = new OverlayCanvas();
        overlay.draw(new Canvas(bitmap));
        DeferredDrawBatch batch = new DeferredDrawBatch(false);
        FloatRect rect = FloatRect.obtain();
        rect.set(0, 0, 40, 40);
        batch.pendingRects.add(rect);
        batch.pendingLines.add(new LineSpec(0, 90, 80, Color.RED));
        // drawPending fills the rects in a translucent highlight colour and draws the pending
        // lines, then empties both lists, so a second call draws nothing again.
        batch.drawPending(overlay, new FloatRect(0, 0, 100, 100));

        int highlight = bitmap.getPixel(20, 20);
        // 102 is 0.4 of 255; the tolerance of 1 allows for rounding.
        assertEquals(102, Color.alpha(highlight), 1);
        // OR-ing in 0xff000000 drops the translucent alpha so that only the RGB channels are
        // compared.
        assertEquals(Color.rgb(0x08, 0x87, 0xf0), highlight | 0xff000000);
        assertEquals(0, bitmap.getPixel(60, 20));
        assertEquals(Color.RED, bitmap.getPixel(45, 80) | 0xff000000);
        assertTrue(batch.pendingRects.isEmpty() && batch.pendingLines.isEmpty());
    }

    @Test
    public void highlightBatchKeepsOverlapsFromStacking() {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        OverlayCanvas overlay = new OverlayCanvas();
        overlay.draw(new Canvas(bitmap));
        // With the flag true, the two rects overlap between 20 and 50. The pixel at (30, 30)
        // inside the overlap must match (10, 10), which lies in one rect only, so the overlap is
        // not darkened twice.
        DeferredDrawBatch batch = new DeferredDrawBatch(true);
        batch.pendingRects.add(new FloatRect(0, 0, 50, 50));
        batch.pendingRects.add(new FloatRect(20, 20, 70, 70));
        batch.drawPending(overlay, new FloatRect(0, 0, 100, 100));
        assertEquals(bitmap.getPixel(10, 10), bitmap.getPixel(30, 30));
    }

    @Test
    public void runsOnAnActiveModeTwoLayerArePlacedFromTheOffset() {
        // The same run is placed twice and its x is overwritten each time. With offset 100, line
        // end 40, leading 3, trailing 5 and base offset 10, mode 2 gives 93 and mode 1 gives 45.
        OffsetLayoutPass pass = new OffsetLayoutPass();
        pass.setOffset(100);
        pass.lineEnd = 40;
        LayoutRun run = new LayoutRun();
        run.spacing.leading = 3;
        run.spacing.trailing = 5;
        run.layerRef = new LayerRef();
        run.layerRef.active = true;
        run.layerRef.mode = 2;
        run.layerRef.baseOffset = 10;
        pass.placeRun(run);
        assertEquals(93, run.x, 0);

        run.layerRef.mode = 1;
        pass.placeRun(run);
        assertEquals(45, run.x, 0);
    }

    @Test
    public void hitIsAppliedOnlyWithALayerAndAPosition() {
        // applyHit is false without a target, and false for a null position even once a target and
        // a lock are set.
        HitResult2 result = new HitResult2();
        HitPosition position = new HitPosition();
        assertFalse(result.applyHit(position));

        result.target = new LayerRef();
        result.target.bounds.set(1, 2, 30, 40);
        result.lock = new ItemCursor();
        assertFalse(result.applyHit(null));
        // On success the position gets the target layer itself and bounds with the same right
        // edge, 30.
        assertTrue(result.applyHit(position));
        assertSame(result.target, position.layer);
        assertEquals(30, position.bounds.right, 0);

        result.hitIndex = 5;
        // unlock clears the target and resets hitIndex to Integer.MIN_VALUE.
        result.unlock();
        assertNull(result.target);
        assertEquals(Integer.MIN_VALUE, result.hitIndex);
    }

    @Test
    public void scaledLocateResultFollowsTheLiveZoom() {
        // copy returns the proxy itself, and methods without a case return null.
        HandleInfo inner = (HandleInfo) Proxy.newProxyInstance(HandleInfo.class.getClassLoader(),
                new Class<?>[] {HandleInfo.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getWidth": return 10f;
                        case "getFirstRect": return new FloatRect(1, 2, 3, 4);
                        case "getFirstRectOrNull": return null;
                        case "copy": return proxy;
                        case "getIndex": return 7;
                        default: return null;
                    }
                });
        // The zoom sits in a one-element array so the lambda reads whatever value the array holds
        // at call time.
        float[] zoom = {2f};
        ScaledLocateResult scaled = new ScaledLocateResult(() -> zoom[0], inner);
        // Lengths are turned to pixels and multiplied by the current zoom; null rects and the
        // index 7 pass through unscaled.
        assertEquals(2f * Units.toPixels(10f), scaled.getWidth(), 1e-3f);
        assertEquals(2f * Units.toPixels(3f), scaled.getFirstRect().right, 1e-3f);
        assertNull(scaled.getFirstRectOrNull());
        assertEquals(7, scaled.getIndex());

        // Raising the zoom to 3 after copying still changes the copy's width, so the copy reads
        // the zoom live rather than keeping 2.
        HandleInfo copy = scaled.copy();
        zoom[0] = 3f;
        assertEquals(3f * Units.toPixels(10f), copy.getWidth(), 1e-3f);
    }

    @Test
    public void sectionTakesFrameMarginsOnlyInFramedModesAndItsTextWidthFromThePage() {
        // The proxy returns 30 for every getFrame method and 10 for any other.
        PageMargins margins = (PageMargins) Proxy.newProxyInstance(PageMargins.class.getClassLoader(),
                new Class<?>[] {PageMargins.class}, (proxy, method, args) ->
                        method.getName().startsWith("getFrame") ? 30f : 10f);
        SectionSource source = new SectionSource();
        source.margins = margins;
        source.pageWidth = 600;
        source.leftMargin = 50;
        source.rightMargin = 50;
        source.textDirection = 2;
        // With the default layout mode, the inset comes from the 10 margins and the text width
        // from the 600 page with 50 margins, giving 489.2.
        Section plain = SectionFactory.createSection(source, null, 1);
        assertEquals(10, plain.insetLeft, 0);
        assertEquals(489.2f, plain.textWidth, 1e-3f);
        assertTrue(plain.horizontal);
        assertFalse(plain.leftToRight);

        // The same source object is reused, so this section differs only in layout mode 3 and
        // direction 1. It takes the frame value 30 for both inset and gap.
        source.layoutMode = 3;
        source.textDirection = 1;
        Section framed = SectionFactory.createSection(source, null, 1);
        assertEquals(30, framed.insetLeft, 0);
        assertEquals(30, framed.frameGap, 0);
        assertFalse(framed.horizontal);
        assertTrue(framed.leftToRight);
    }

    /**
     * Builds a kind-1 run over glyphs [start, start + length) at x.
     */
    private static LayoutRun textRun(int start, int length, float x) {
        LayoutRun run = new LayoutRun();
        run.kind = 1;
        run.start = start;
        run.length = length;
        run.x = x;
        return run;
    }

    /**
     * The builder reads its section, layout state and document from this context.
     */
    private static GlyphRunBuilder newBuilder() {
        BuildContext context = new BuildContext();
        context.section = new Section(null);
        context.layoutState = new LayoutState();
        context.layoutState.document = new Document3();
        return new GlyphRunBuilder(context);
    }

    @Test
    public void glyphRunsArePositionedChunkedBy256AndMergedWithTheirNeighbour() {
        // 700 glyphs each advance 2. start binds the host and both arrays before any run is
        // processed.
        GlyphRunBuilder builder = newBuilder();
        ShapeHost host = new ShapeHost();
        float[] advances = new float[700];
        java.util.Arrays.fill(advances, 2f);
        float[] positions = new float[700];
        builder.start(host, advances, positions, 0);

        LayoutRun first = textRun(0, 600, 0);
        first.offsetB = 4;
        // Positions start at the run's given x of 10 and grow by each advance: 10, then 12.
        builder.processRun(first, 10, 0, 0, 0);
        assertEquals(10f, positions[0], 0);
        assertEquals(12f, positions[1], 0);
        LayoutRun second = textRun(600, 20, 0);
        second.offsetB = 4;
        second.spacing = first.spacing;
        // The second run shares spacing and offsetB with the first and is merged into it. 620
        // glyphs are split into pieces of at most 256: 256, 256 and 108, with the last starting at
        // 512, and every piece keeps offsetB 4.
        builder.processRun(second, 0, 0, 0, 0);

        java.util.List<Integer> counts = new java.util.ArrayList<>();
        PendingSet.RecycleIterator<LineLayouter> it = host.pendingMain().iterator();
        LineLayouter last = null;
        while (!it.atEnd()) {
            last = it.next();
            counts.add(last.count);
            assertEquals(4f, last.offsetB, 0);
        }
        assertEquals(java.util.Arrays.asList(256, 256, 108), counts);
        assertEquals(512, last.start);

        // The reversed run writes positions 12 and 14 and adds a fourth pending entry instead of
        // merging.
        LayoutRun reversed = textRun(620, 2, 0);
        reversed.reversed = true;
        builder.processRun(reversed, 0, 10, 0, 0);
        assertEquals(12f, positions[620], 0);
        assertEquals(14f, positions[621], 0);
        assertEquals(4, host.pendingMain().size());
    }

    @Test
    public void longMergeSpillsIntoPiecesThatKeepTheRunsOffsets() {
        // 250 plus 20 merged glyphs overflow one 256 piece, so 14 spill into a second piece that
        // keeps offsetB 3.
        GlyphRunBuilder builder = newBuilder();
        ShapeHost host = new ShapeHost();
        builder.start(host, new float[600], new float[600], 0);
        LayoutRun first = textRun(0, 250, 0);
        first.offsetB = 3;
        builder.processRun(first, 0, 0, 0, 0);
        LayoutRun second = textRun(250, 20, 0);
        second.offsetB = 3;
        second.spacing = first.spacing;
        builder.processRun(second, 0, 0, 0, 0);
        PendingSet.RecycleIterator<LineLayouter> it = host.pendingMain().iterator();
        assertEquals(256, it.next().count);
        LineLayouter spill = it.next();
        assertEquals(14, spill.count);
        assertEquals(3f, spill.offsetB, 0);
    }

    /**
     * Counts pixels with non-zero alpha in the half-open box [left, right) by [top, bottom).
     */
    private static int ink(Bitmap bitmap, int left, int top, int right, int bottom) {
        int count = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                count += Color.alpha(bitmap.getPixel(x, y)) > 0 ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void captionLabelDrawsItsTextBetweenTwoLinesAndNothingInTooNarrowBounds() {
        Bitmap bitmap = Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888);
        OverlayCanvas overlay = new OverlayCanvas();
        overlay.draw(new Canvas(bitmap));
        DrawTarget target = overlay.getDrawTarget();
        DrawState state = new DrawState();
        // In 200 by 30 bounds there is ink near both ends low down and text in the middle, but the
        // strip under the text stays empty, so the lines stop short of the label.
        TextLabelHelper.obtainLabel("Page Break").draw(target, state, new FloatRect(0, 0, 200, 30));
        assertTrue(ink(bitmap, 0, 20, 60, 30) > 0);
        assertTrue(ink(bitmap, 140, 20, 200, 30) > 0);
        assertTrue(ink(bitmap, 85, 5, 115, 22) > 0);
        assertEquals(0, ink(bitmap, 95, 23, 105, 27));

        Bitmap narrow = Bitmap.createBitmap(10, 40, Bitmap.Config.ARGB_8888);
        // With bounds only 3 wide nothing at all is drawn.
        overlay.draw(new Canvas(narrow));
        TextLabelHelper.obtainLabel("Page Break").draw(target, state, new FloatRect(0, 0, 3, 30));
        assertEquals(0, ink(narrow, 0, 0, 10, 40));
    }

    private static LayerRef layer(int index, float left, float top, float right, float bottom) {
        LayerRef layer = new LayerRef();
        layer.index = index;
        layer.bounds.set(left, top, right, bottom);
        return layer;
    }

    @Test
    public void tapOnAFloatingShapeFindsItsLayerAndPosition() {
        // The host line has margins of 10 and 20, and the two layers have index 3 and index 4 with
        // anchor 9.
        Document2 document = new Document2();
        ShapeGroup2 main = new ShapeGroup2(new CpMapper(100), 50);
        document.state.mainGroup = main;
        Line host = new Line();
        host.setMargin(10, 20, 0, 0);
        LayerRef first = layer(3, 0, 0, 30, 30);
        LayerRef second = layer(4, 0, 0, 60, 60);
        second.anchorIndex = 9;
        host.layers().add(first);
        host.layers().add(second);
        ShapeHitFinder finder = new ShapeHitFinder(document);

        // The cp is the mapper base plus a layer number: 103 uses the first layer's index 3, while
        // 109 uses the second layer's anchorIndex 9 rather than its index 4.
        HitResult hit = finder.hitShape(40, 30, host);
        assertSame(first, hit.layer);
        assertEquals(ElementType.SHAPE, hit.kind);
        assertEquals(103, hit.cp);
        hit = finder.hitShape(70, 60, host);
        assertSame(second, hit.layer);
        assertEquals(109, hit.cp);
        assertNull(finder.hitShape(5, 5, host));

        // With a mapper base of -10, the same tap that hit before finds nothing.
        document.state.mainGroup = new ShapeGroup2(new CpMapper(-10), 50);
        assertNull(finder.hitShape(40, 30, host));
    }

    @Test
    public void glyphBoundsAreTheFloatingLayerAtThePositionOrTheWholeFloatingBox() {
        // The story maps from base 100 and the line covers offsets 0 to 50. The floating box spans
        // 50,200 to 150,260 and holds layer 7 at 10,5 to 30,25.
        Document2 document = new Document2();
        ShapeGroup2 story = new ShapeGroup2(new CpMapper(100), 50);
        Line line = new Line();
        line.setLayout(story);
        line.startOffset = 0;
        line.length = 50;
        Line box = new Line();
        box.set(50, 200, 150, 260);
        LayerRef floating = layer(7, 10, 5, 30, 25);
        floating.floating = true;
        box.layers().add(floating);
        line.floatingBox = box;
        document.lines.add(line);
        ShapeHitFinder finder = new ShapeHitFinder(document);

        // cp 107 matches layer 7, and its bounds are shifted by the box origin: left 50 + 10 = 60,
        // bottom 200 + 25 = 225.
        FloatRect bounds = finder.getGlyphBounds(story, 107);
        assertEquals(60, bounds.left, 0);
        assertEquals(225, bounds.bottom, 0);
        // cp 108 matches no layer, so the whole box comes back. cp 160 is past 100 + 50 and gives
        // null.
        bounds = finder.getGlyphBounds(story, 108);
        assertEquals(50, bounds.left, 0);
        assertEquals(260, bounds.bottom, 0);
        assertNull(finder.getGlyphBounds(story, 160));
    }

    @Test
    public void propertyCommandSetsAndTakesBackAShapesBoundsAndRotation() {
        // Key 23 carries old and new bounds, and key 24 old and new rotation. execute applies the
        // new value and undo puts the old one back.
        Element shape = new Element(new Document());
        shape.getProperties().getBounds().set(0, 0, 10, 10);
        PropertyCommand move = new PropertyCommand(shape, 23,
                new FloatRect(0, 0, 10, 10), new FloatRect(5, 5, 15, 15));
        move.execute();
        assertEquals(15, shape.getProperties().getBounds().right, 0);
        move.undo();
        assertEquals(10, shape.getProperties().getBounds().right, 0);

        PropertyCommand turn = new PropertyCommand(shape, 24, 0f, 90f);
        turn.execute();
        assertEquals(90, shape.getProperties().getRotation(), 0);
        turn.undo();
        assertEquals(0, shape.getProperties().getRotation(), 0);
    }
}
