/*
 * Draws through the native graphics mode into small bitmaps and reads pixels back to check the
 * drawing helpers. These cover pattern and solid fills through the overlay's draw target, arrow,
 * line and note painting, dash styles, crop handles and text paint effects. A hit-test case finds
 * corners, edges and handles on a flipped or rotated element. The colour cases give RenderUtil a
 * theme, a run's colours and shading, and compare the colour it chooses.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The drawing engine's canvas work: the draw target, handle overlays, hit tests, text effects. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RenderDrawTest {
    /**
     * ARGB_8888 keeps alpha, so an untouched pixel reads exactly 0, which the "nothing drawn"
     * assertions rely on.
     */
    private static Bitmap bitmap() {
        return Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void overlayPaintsSolidAndPatternedShading() {
        Bitmap bitmap = bitmap();
        OverlayCanvas overlay = new OverlayCanvas();
        // draw binds the overlay to this canvas before its draw target is fetched.
        overlay.draw(new Canvas(bitmap));
        DrawTarget target = overlay.getDrawTarget();

        int[] used = new int[1];
        // Style 1 fills solid with the first colour, and used receives the colour painted.
        target.fillPatternRect(new BoundsRect(0, 0, 40, 40), 1, Color.RED, Color.WHITE, used);
        assertEquals(Color.RED, bitmap.getPixel(20, 20));
        assertEquals(Color.RED, used[0]);

        // Style 11 splits the 48 by 48 area evenly: 1152 of its 2304 pixels are black.
        target.fillPatternRect(new BoundsRect(50, 50, 98, 98), 11, Color.BLACK, Color.WHITE, null);
        int black = 0;
        for (int y = 50; y < 98; y++) {
            for (int x = 50; x < 98; x++) {
                black += bitmap.getPixel(x, y) == Color.BLACK ? 1 : 0;
            }
        }
        assertEquals(48 * 48 / 2, black);
        // 45,45 lies between the two rects and stays untouched.
        assertEquals(0, bitmap.getPixel(45, 45));
    }

    @Test
    public void painterDrawsArrowsLinesAndNoteIcons() {
        Bitmap bitmap = bitmap();
        CanvasPainter painter = new CanvasPainter();
        painter.canvas = new Canvas(bitmap);
        // An arrow head at 20,20 turned 90 points toward +x, so there is ink at 22,20 and none at
        // 18,20.
        painter.drawArrowHead(20, 20, Color.BLUE, 90);
        assertEquals(Color.BLUE, bitmap.getPixel(22, 20));
        assertEquals(0, bitmap.getPixel(18, 20));

        painter.strokeLine(0, 60, 100, 60, Color.GREEN, 3);
        assertEquals(Color.GREEN, bitmap.getPixel(50, 60));

        // Style 6 is a broken line: 20 to 60 of the 80 pixels checked are inked, while style 0 at
        // y 40 is solid.
        painter.drawMappedLine(6, Color.BLACK, 2, 0, 50, 100, 50);
        int inked = 0;
        for (int x = 10; x < 90; x++) {
            inked += bitmap.getPixel(x, 50) == Color.BLACK ? 1 : 0;
        }
        assertTrue(inked > 20 && inked < 60);
        painter.drawMappedLine(0, Color.BLACK, 2, 0, 40, 100, 40);
        assertEquals(Color.BLACK, bitmap.getPixel(50, 40));

        painter.drawFootEndNote(0, new BoundsRect(70, 70, 86, 80));
        // The note icon reaches below its rect's bottom of 80 to at least row 84, but not row 90.
        assertTrue(Color.alpha(bitmap.getPixel(80, 84)) > 0);
        assertEquals(0, bitmap.getPixel(80, 90));
    }

    @Test
    public void dashStylesMakeEvenPatternsAndPlainStylesNone() {
        // Styles 5 and 13 give dash effects, 13 with a shader helper. Style 4 gives none and
        // instead doubles the width from 3 to 6, while style 5 keeps 3.
        assertTrue(PathUtils2.createDashEffect(5, 3, null) instanceof DashPathEffect);
        assertTrue(PathUtils2.createDashEffect(13, 3, new ShaderHelper()) instanceof DashPathEffect);
        assertNull(PathUtils2.createDashEffect(4, 3, null));
        assertEquals(6f, PathUtils2.scaleByLineStyle(4, 3f), 0f);
        assertEquals(3f, PathUtils2.scaleByLineStyle(5, 3f), 0f);
    }

    @Test
    public void handleRendererDrawsRingsAndCropBrackets() {
        Bitmap bitmap = bitmap();
        CircleHandleRenderer renderer = new CircleHandleRenderer();
        renderer.draw(new Canvas(bitmap));
        // Pixels are read right after setClipRects without another draw, so setting the rects
        // paints on the bound canvas.
        renderer.setClipRects(new RectF[]{new RectF(20, 20, 40, 40)});
        // getLeftMargin serves as the ring radius. The rect's centre 30,30 is grey, a pixel just
        // inside the radius is reddish, and 2 px past it is empty.
        int radius = (int) renderer.getLeftMargin();
        assertEquals(0xFF5E5E5E, bitmap.getPixel(30, 30));
        assertTrue(Color.red(bitmap.getPixel(30 + radius - 1, 30)) > 0xC0);
        assertEquals(0, bitmap.getPixel(30 + radius + 2, 30));

        // With false, brackets are drawn at the rect's edge (51,55 is inked) and its middle stays
        // empty.
        renderer.removeRect(new RectF(50, 50, 90, 90), false);
        assertTrue(Color.alpha(bitmap.getPixel(51, 55)) > 0);
        assertEquals(0, bitmap.getPixel(70, 70));
        renderer.dispose();
        // Drawing after dispose must not throw.
        renderer.draw(new Canvas(bitmap));
    }

    /** A hit tester as the selection uses it: one handle at most, clipping or not. */
    private static HitTester tester(final EditType type) {
        // Only the two members the hit test reads are overridden.
        return new HitTester() {
            @Override public int getMaxHandles() { return 1; }
            @Override public EditType getEditType() { return type; }
        };
    }

    @Test
    public void hitTestFindsCornersEdgesBodyAndHandles() {
        Element element = new Element(new Document());
        FloatRect bounds = new FloatRect(100, 100, 500, 300);
        HitTester tester = tester(EditType.type_none);
        // With bounds 100,100 to 500,300, a point 5 px in from a corner hits the corner. Two below
        // the top edge's middle hits Top, the centre hits Region, and 50,50 is outside.
        assertEquals(HitArea.LeftTop, tester.hitTest(element, bounds, 105, 105, 0, 1));
        assertEquals(HitArea.Top, tester.hitTest(element, bounds, 300, 102, 0, 1));
        assertEquals(HitArea.Region, tester.hitTest(element, bounds, 300, 200, 0, 1));
        assertEquals(HitArea.None, tester.hitTest(element, bounds, 50, 50, 0, 1));

        // A guide at 50,20 puts handle 1 at 100+50, 100+20 = 150,120. With a horizontal flip it
        // mirrors to 500-50 = 450.
        element.pathGuide = new PathGuide(new FloatPoint(50, 20));
        assertEquals(HitArea.ControlHandle1, tester.hitTest(element, bounds, 150, 120, 0, 1));
        element.flipState = new FlipState();
        element.flipState.flipH = true;
        assertEquals(HitArea.ControlHandle1, tester.hitTest(element, bounds, 450, 120, 0, 1));
        element.pathGuide = null;

        element.getProperties().setRotation(30);
        // Rotated 30 and flipped, the point near the right top corner still hits RightTop.
        // Unflipped, the same point falls in the body, while 105,105 still hits LeftTop.
        assertEquals(HitArea.RightTop, tester.hitTest(element, bounds, 495, 105, 0, 1));
        element.flipState.flipH = false;
        assertEquals(HitArea.Region, tester.hitTest(element, bounds, 495, 105, 0, 1));
        assertEquals(HitArea.LeftTop, tester.hitTest(element, bounds, 105, 105, 0, 1));
    }

    @Test
    public void edgesTurnTheOverlayAndSwapTheSize() {
        Bitmap bitmap = bitmap();
        OverlayCanvas overlay = new OverlayCanvas();
        overlay.draw(new Canvas(bitmap));
        FloatRect box = new FloatRect(0, 0, 60, 20);
        overlay.save();
        // Turn 1 rotates the overlay a quarter and swaps the box to 20 by 60, so a 10 px square at
        // its origin lands around 55,5.
        RectEdges.rotateRect(overlay, box, 1);
        overlay.getDrawTarget().fillRect(0, 0, 10, 10, Color.RED);
        // restore undoes the turn on the canvas, but the box keeps its swapped size.
        overlay.restore();
        assertEquals(20f, box.width(), 0f);
        assertEquals(60f, box.height(), 0f);
        assertEquals(Color.RED, bitmap.getPixel(55, 5));
    }

    @Test
    public void textEffectSpansSetThePaint() {
        TextPaint paint = new TextPaint();
        new GlowSpan(6f, Color.YELLOW).updateDrawState(paint);
        assertEquals(Paint.Style.STROKE, paint.getStyle());
        // The stroke is half the glow size in pixels, and the glow sets a mask filter.
        assertEquals(Units.toPixels(6f) / 2f, paint.getStrokeWidth(), 0.001f);
        assertNotNull(paint.getMaskFilter());

        TextPaint shadow = new TextPaint();
        new ShadowSpan(Color.GRAY, 0f, 0.01f, true, false).updateDrawState(shadow);
        assertEquals(Paint.Style.FILL_AND_STROKE, shadow.getStyle());
        // A third argument of 0.01 gives a 0.25 stroke under FILL_AND_STROKE. Zero there leaves
        // the paint transparent with no mask filter.
        assertEquals(0.25f, shadow.getStrokeWidth(), 0f);
        TextPaint none = new TextPaint();
        new ShadowSpan(Color.GRAY, 4f, 0f, false, false).updateDrawState(none);
        assertEquals(Color.TRANSPARENT, none.getColor());
        assertNull(none.getMaskFilter());
    }

    @Test
    public void textColourStaysReadableOnShadingAndDarkThemes() {
        Theme theme = new Theme();
        Spacing run = new Spacing();
        run.color = 0x00112233;
        // With no shading and no dark theme, the run's colour is returned unchanged.
        assertEquals(0x00112233, RenderUtil.resolveTextColor(theme, run, -1, false));

        run.color = 0xff000000;
        run.image = new Image();
        run.image.color = 0x00101010;
        // Near-black text turns white on dark shading 0x101010 and becomes 0 on light shading
        // 0xf0f0f0.
        assertEquals(0x00ffffff, RenderUtil.resolveTextColor(theme, run, -1, false));
        run.image.color = 0x00f0f0f0;
        assertEquals(0, RenderUtil.resolveTextColor(theme, run, -1, false));

        theme.background = 0x888888;
        run.image = null;
        run.color = 0x00808080;
        // With the last argument true, mid grey 0x808080 on background 0x888888 becomes 0x7f7f7f.
        // On a dark, muted theme, white becomes 0x999999.
        assertEquals(0x007f7f7f, RenderUtil.resolveTextColor(theme, run, -1, true));
        theme.dark = true;
        theme.muted = true;
        run.color = 0x00ffffff;
        assertEquals(0x00999999, RenderUtil.resolveTextColor(theme, run, -1, true));

        DrawState state = new DrawState();
        state.useCategoryColor = true;
        // With category colours on, the palette colour for index 4 wins. With them off, the colour
        // passed last comes back.
        assertEquals(ColorPalette.colorFor(4), RenderUtil.resolveColor(new SectionSource(), state, new Line(), 4, -1, run, 0xff000000));
        state.useCategoryColor = false;
        assertEquals(0x123456, RenderUtil.resolveColor(new SectionSource(), state, new Line(), 4, -1, run, 0x123456));
    }

    @Test
    public void shadingFillsSolidOrPatternedAndNoneDrawsNothing() {
        Bitmap bitmap = bitmap();
        OverlayCanvas overlay = new OverlayCanvas();
        overlay.draw(new Canvas(bitmap));
        Theme theme = new Theme();
        Image shading = new Image();
        shading.style = 1;
        shading.color = 0x00ff0000;
        shading.secondaryColor = 0x000000ff;
        int[] used = new int[1];
        // Style 1 fills with the secondary colour, blue, and reports it in used.
        RenderUtil.drawBorder(theme, shading, new BoundsRect(0, 0, 40, 40), overlay.getDrawTarget(), used);
        assertEquals(Color.BLUE, bitmap.getPixel(20, 20));
        assertEquals(0x000000ff, used[0]);

        shading.style = 11;
        RenderUtil.drawBorder(theme, shading, new BoundsRect(50, 0, 98, 48), overlay.getDrawTarget(), null);
        int blue = 0;
        int red = 0;
        for (int y = 0; y < 48; y++) {
            for (int x = 50; x < 98; x++) {
                blue += bitmap.getPixel(x, y) == Color.BLUE ? 1 : 0;
                red += bitmap.getPixel(x, y) == Color.RED ? 1 : 0;
            }
        }
        // Style 11 splits the square evenly between the two colours, 1152 pixels each.
        assertEquals(48 * 48 / 2, blue);
        assertEquals(48 * 48 / 2, red);

        shading.style = 0xffff;
        // Style 0xffff leaves its area untouched.
        RenderUtil.drawBorder(theme, shading, new BoundsRect(0, 60, 40, 98), overlay.getDrawTarget(), null);
        assertEquals(0, bitmap.getPixel(20, 80));
    }
}
