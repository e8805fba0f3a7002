/*
 * Runs layers through RenderContextPool.drawNode onto a 100 by 100 bitmap and checks pixels to see
 * where elements land. The helpers build the pieces a draw needs: a LayerRef whose owner reports
 * type 5, with its rectangle, element and shape flag; a solid-filled Element of type 1; and a
 * RenderContext drawing on the test canvas. Each drawNode call sits between obtaining and
 * recycling a pooled context.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ElementRendererTest {
    private final Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
    private final Canvas canvas = new Canvas(bitmap);
    private final Document document = new Document();

    /**
     * Every layer built here starts with shape set to true, and a test clears it where it needs
     * to.
     */
    static LayerRef layer(Element element, float left, float top, float right, float bottom) {
        LayerRef layer = new LayerRef();
        layer.setOwner(new LayoutBox() {
            @Override
            public int getType() {
                return 5;
            }
        });
        layer.set(left, top, right, bottom);
        layer.element = element;
        layer.shape = true;
        return layer;
    }

    static Element box(Document document, int color) {
        Element box = new Element(document);
        box.type = 1;
        box.fillPaint = new SolidFill(color);
        return box;
    }

    /** A render loop's context that draws on the canvas, for the document's elements. */
    static RenderContext context(Document document, Canvas canvas) {
        // The document's content context and the render context's OverlayCanvas both draw on the
        // same canvas, so either path ends up in the test bitmap.
        document.getContent().getContext().setCanvasHolder(new CanvasHolderImpl(canvas));
        RenderContext context = new RenderContext();
        context.canvas = new OverlayCanvas();
        context.canvas.draw(canvas);
        context.overlay = context.canvas;
        context.paintHolder = new PaintHolder();
        context.paintHolder.paint = new Paint();
        return context;
    }

    /** A group's layer drawn by the render loop: each child in its own place, through the element renderer. */
    @Test
    public void aGroupsChildrenAreDrawnEachInItsPlace() {
        RenderContext context = context(document, canvas);
        Group group = new Group(document);
        LayerRef layer = layer(group, 0, 0, 100, 100);
        // The group's own layer has shape cleared, while each child layer added below keeps it
        // set.
        layer.shape = false;
        layer.getChildren().add(layer(box(document, Color.RED), 10, 10, 40, 40));
        layer.getChildren().add(layer(box(document, Color.BLUE), 60, 60, 90, 90));

        RenderContextPool pool = RenderContextPool.obtain();
        // The clip covers the whole 100 by 100 bitmap at scale 1, so layer coordinates map
        // straight to pixels.
        pool.drawNode(context, layer, new FloatRect(0, 0, 100, 100), 1f);
        pool.recycle();

        // Pixel 25,25 lies inside the red child's 10..40, and 75,75 inside the blue child's
        // 60..90. Pixel 50,50 falls between them and stays transparent.
        assertEquals(Color.RED, bitmap.getPixel(25, 25));
        assertEquals(Color.BLUE, bitmap.getPixel(75, 75));
        assertEquals(0, bitmap.getPixel(50, 50));
    }

    /** A shape with a line goes through an offscreen bitmap, which is laid back where the shape stands. */
    @Test
    public void aShapeWithALineIsDrawnOffscreenAndLaidBackInItsPlace() {
        RenderContext context = context(document, canvas);
        Element box = box(document, Color.RED);
        // The line style is the only thing that sets this box apart from the group test's boxes.
        box.lineStyle = new LineStyle(1f, 1f);
        LayerRef layer = layer(box, 20, 20, 60, 60);
        layer.shape = false;

        RenderContextPool pool = RenderContextPool.obtain();
        pool.drawNode(context, layer, new FloatRect(0, 0, 100, 100), 1f);
        pool.recycle();

        // The layer's element is drawn in its own units, 0..40, at its size.
        assertEquals(Color.RED, bitmap.getPixel(20, 20));
        assertEquals(0, bitmap.getPixel(50, 50));
    }
}
