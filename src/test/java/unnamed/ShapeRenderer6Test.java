/*
 * Robolectric tests of ShapeRenderer6.render. Render moves the canvas to a node's bounds, turns
 * the canvas about the box centre or mirrors it as the node's view asks, then lets the subclass's
 * renderShape draw in node coordinates. Afterwards the clip is back as it was and the recycler's
 * list is empty. Node is a childless leaf at fixed bounds, and BoxRenderer fills that box so its
 * placement shows in the pixels.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
public class ShapeRenderer6Test {
    /** A node of the shape tree at given bounds, drawing its view node. */
    static final class Node extends ShapeNode {
        final FloatRect bounds;
        final ViewNode2 view;

        Node(FloatRect bounds, ViewNode2 view) {
            this.bounds = bounds;
            this.view = view;
        }

        @Override public ShapeNode getChild(int position) { return null; }
        @Override public int getChildCount() { return 0; }
        @Override public FloatRect getBounds() { return bounds; }
        @Override public FloatRect getClipBounds() { return bounds; }
        @Override public DrawNode getShape() { return view; }
        @Override public ViewNode2 getShapeProps() { return view; }
        /**
         * Does nothing: the renderer under test does the drawing, not the node.
         */
        @Override public void renderTo(RenderContext2 ctx) { }
    }

    /** Fills the node's box in its own coordinates, where ShapeRenderer6 has placed it. */
    static final class BoxRenderer extends ShapeRenderer6 {
        @Override
        public void renderShape(ShapeNode node) {
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            // Draws at the origin at the box's size; any offset or turn comes from the canvas that
            // render set up.
            state.getCanvas().drawRect(0, 0, node.getBounds().width(), node.getBounds().height(), paint);
        }
    }

    private static Bitmap draw(ViewNode2 view, FloatRect clip) {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        RenderContext2 ctx = new RenderContext2();
        // The ShapeRenderer3 attached to the bitmap supplies the canvas that renderShape reaches
        // through state.
        ctx.setRenderer(renderer(bitmap));
        ctx.setClip(clip);
        new BoxRenderer().render(ctx, new Node(new FloatRect(20, 40, 60, 50), view));
        assertEquals(0, ctx.getRecycler().items.size());
        return bitmap;
    }

    private static ViewNode2 rotated(float degrees) {
        ViewNode2 view = new ViewNode2(null);
        RotatableNode rotation = new RotatableNode();
        rotation.setRotation(degrees);
        view.setRotatable(rotation);
        return view;
    }

    @Test
    public void drawsTheShapeTurnedAboutItsCentre() {
        FloatRect clip = new FloatRect(0, 0, 100, 100);
        Bitmap bitmap = draw(rotated(90), clip);
        // 40 by 10 at (20, 40), turned a quarter about (40, 45): x 35..45, y 25..65.
        assertEquals(Color.BLACK, bitmap.getPixel(40, 28));
        // (25, 45) lies inside the unturned box but outside the turned one, whose x runs 35..45.
        assertEquals(0, bitmap.getPixel(25, 45));
        // The clip is shifted into the node's space and back.
        assertEquals("TypoRect(0.0, 0.0, 100.0, 100.0)", clip.toString());

        // A node without a shape is drawn unmoved, and the clip is left as it was.
        assertEquals(Color.BLACK, draw(null, clip).getPixel(1, 1));
        assertEquals("TypoRect(0.0, 0.0, 100.0, 100.0)", clip.toString());
    }

    @Test
    public void mirrorsAndSkipsTheTurnOfAHiddenShape() {
        ViewNode2 hidden = rotated(90);
        hidden.setHidden(true);
        // A hidden shape skips the turn, so (25, 45), inside the unturned box, is black.
        assertEquals(Color.BLACK, draw(hidden, null).getPixel(25, 45));

        ViewNode2 mirrored = new ViewNode2(null);
        mirrored.getFlags().setFlagV(true);
        RenderContext2 ctx = new RenderContext2();
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        ctx.setRenderer(renderer(bitmap));
        ShapeRenderer6 half = new ShapeRenderer6() {
            @Override
            public void renderShape(ShapeNode node) {
                Paint paint = new Paint();
                // A default Paint is opaque black and fills the first 10 of the box's 40 units.
                state.getCanvas().drawRect(0, 0, 10, 10, paint);
            }
        };
        half.render(ctx, new Node(new FloatRect(20, 40, 60, 50), mirrored));
        // The left quarter of the box lands on its right end.
        assertEquals(0, bitmap.getPixel(25, 45));
        // Mirrored across the box, local 0..10 becomes 30..40, which is x 50..60, so x 55 is
        // painted.
        assertTrue(bitmap.getPixel(55, 45) != 0);
    }

    /**
     * Attaches a ShapeRenderer3 to the bitmap's canvas at scale 1, giving render something to draw
     * on.
     */
    private static ShapeRenderer3 renderer(Bitmap bitmap) {
        ShapeRenderer3 renderer = new ShapeRenderer3(null);
        renderer.attachCanvas(new Canvas(bitmap), 1f);
        return renderer;
    }
}
