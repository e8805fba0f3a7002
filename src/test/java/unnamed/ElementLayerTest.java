/*
 * Draws ElementLayer objects into a 200 by 200 bitmap through ShapeRenderer3 and reads pixels back
 * to check fills, frames and composites. Each NodeAttributes gets the same geometry and a
 * ShapeStyle stored as raw property 850. The layer's bounds, in scaled display units, say where to
 * sample. One test checks that a RenderContext shares shape properties between layers of one
 * element unless its cacheOff option is set.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ElementLayerTest {
    private static Fill fill(int type, int color) {
        Fill fill = new Fill();
        fill.fillType = type;
        fill.color = color;
        return fill;
    }

    /**
     * Every element gets the frame Geometry(2, 2, 20, 10); the int passed to NodeAttributes is the
     * only thing that differs between kinds.
     */
    private static NodeAttributes element(int type, Fill styleFill) {
        NodeAttributes element = new NodeAttributes(type);
        element.geometry = new Geometry(2, 2, 20, 10);
        ShapeStyle style = new ShapeStyle();
        style.fill = styleFill;
        element.getRawProperties().setObject(850, style);
        return element;
    }

    /**
     * The renderer is attached at scale 1 to a canvas over a fresh transparent bitmap and given to
     * the context before renderTo, so whatever the layer draws lands in the returned bitmap.
     */
    static Bitmap render(ShapeNode layer, RenderContext2 ctx) {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        ShapeRenderer3 renderer = new ShapeRenderer3(null);
        renderer.attachCanvas(new Canvas(bitmap), 1f);
        ctx.setRenderer(renderer);
        layer.renderTo(ctx);
        return bitmap;
    }

    /**
     * Samples the pixel under the middle of the layer's bounds, truncated to whole pixels.
     */
    private static int centre(Bitmap bitmap, ElementLayer layer) {
        FloatRect bounds = layer.getBounds();
        return bitmap.getPixel((int) bounds.centerX(), (int) bounds.centerY());
    }

    @Test
    public void aShapeIsDrawnInItsFrameWithItsFill() {
        ElementLayer layer = new ElementLayer(element(3, fill(1, Color.RED)), new RenderContext());
        Bitmap bitmap = render(layer, new RenderContext2());
        assertEquals(Color.RED, centre(bitmap, layer));
        FloatRect bounds = layer.getBounds();
        // Two pixels to the right of the frame nothing is drawn, so the pixel keeps the bitmap's
        // transparent 0.
        assertEquals(0, bitmap.getPixel((int) bounds.right + 2, (int) bounds.centerY()));
        // The left edge is the geometry's x of 2 passed through DisplayUtils.scaleX, which shows
        // the bounds are in display units, not raw geometry.
        assertEquals(DisplayUtils.getInstance().scaleX(2), bounds.left, 0.01f);
    }

    @Test
    public void layersOfOneElementAreSharedThroughTheCacheUnlessItIsOff() {
        NodeAttributes element = element(2, fill(1, Color.BLUE));
        RenderContext context = new RenderContext();
        // Two separate layers built from the same element and context return the very same
        // shape-properties object.
        assertSame(new ElementLayer(element, context).getShapeProps(), new ElementLayer(element, context).getShapeProps());
        context.options.cacheOff = true;
        assertNotSame(new ElementLayer(element, context).getShapeProps(), new ElementLayer(element, context).getShapeProps());
    }

    @Test
    public void aLinkedMediaElementDrawsItsCompositeInTheShowPass() {
        // The media element below has no fill of its own and draws through a LinkedContent
        // wrapping this element, whose raw properties 851 and 852 carry the composite effect.
        NodeAttributes linked = element(0, fill(1, Color.GREEN));
        linked.getRawProperties().setObject(851, new Fill());
        ((Fill) linked.getRawProperties().getObject(851)).composite = fill(1, Color.BLACK);
        linked.getRawProperties().setObject(852, 0);
        NodeAttributes media = element(4, null);
        media.content = new LinkedContent(linked);
        ElementLayer layer = new ElementLayer(media, new RenderContext());
        // RangeContext is the RenderContext2 used here for the show pass.
        Bitmap bitmap = render(layer, new RangeContext());
        // The effect's own black is drawn at opacity 0 over the linked element's green.
        assertEquals(Color.GREEN, centre(bitmap, layer));
    }
}
