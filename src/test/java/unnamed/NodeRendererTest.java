/*
 * Checks how the node renderer places an element's drawing inside the node's bounds, whether
 * mirrored, turned or neither, and that offscreen element drawing gives back the caller's clip.
 * Robolectric's native graphics are used so pixels can be read back. Each render puts a canvas
 * holder and the current node on the render state, and a renderer subclass draws a fixed black
 * square in element space as its children.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NodeRendererTest {
    /**
     * A leaf node whose bounds, clip bounds and view bounds are all the same rectangle.
     */
    private static TreeNode node(final FloatRect bounds, final VectorElement element) {
        return new TreeNode() {
            @Override public FloatRect getBounds() { return bounds; }
            @Override public VectorElement getElement() { return element; }
            @Override public FloatRect getClipBounds() { return bounds; }
            @Override public FloatRect getViewBounds() { return bounds; }
            @Override public int getChildCount() { return 0; }
            @Override public TreeNode getChild(int index) { return null; }
        };
    }

    /** Draws the left 10 by 10 of the element in its own space. */
    private static Bitmap render(VectorElement element, RenderState state) {
        // The node spans x 20 to 60 and y 40 to 50, centred on (40, 45), and the default Paint
        // fills the square in opaque black.
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        state.setCanvasHolder(new CanvasHolder2(new Canvas(bitmap)));
        state.setCurrentNode(node(new FloatRect(20, 40, 60, 50), element));
        new NodeRenderer() {
            @Override
            public void drawChildren() {
                renderState.getCanvas().drawRect(0, 0, 10, 10, new Paint());
            }
        }.render(state);
        return bitmap;
    }

    @Test
    public void drawsAnElementMirroredAndTurnedInItsBounds() {
        VectorElement element = new VectorElement();
        element.flippedHorizontal = true;
        RenderState state = new RenderState();
        Bitmap bitmap = render(element, state);
        // When mirrored, the square moves from the left end of the bounds (x 20 to 30) to the
        // right end (x 50 to 60).
        assertEquals(0, bitmap.getPixel(25, 45));
        assertTrue(bitmap.getPixel(55, 45) != 0);

        RotatableNode transform = new RotatableNode();
        // The state records 90, not 90.7, once rendering is done.
        transform.setRotation(90.7f);
        element.transform = transform;
        element.flippedHorizontal = false;
        // The clip set here is still unchanged on the state after the render.
        state.setClipBounds(new FloatRect(0, 0, 100, 100));
        bitmap = render(element, state);
        // Turned by whole degrees about (40, 45): the left end now lies above the centre.
        assertTrue(bitmap.getPixel(40, 28) != 0);
        assertEquals(90f, state.getRotationDegrees(), 0f);
        assertEquals("TypoRect(0.0, 0.0, 100.0, 100.0)", state.getClipBounds().toString());

        // With hidden set, the square is drawn at its untransformed spot even though the rotation
        // is still attached.
        element.hidden = true;
        bitmap = render(element, new RenderState());
        assertTrue(bitmap.getPixel(25, 45) != 0);
    }

    /** An element drawn offscreen gives the caller's clip back for its text and the elements after it. */
    @Test
    public void anElementDrawnOffscreenKeepsTheCallersClip() {
        RenderState state = new RenderState();
        state.setCanvasHolder(new CanvasHolderImpl(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888))));
        Element box = ElementRendererTest.box(new Document(), 0xffff0000);
        state.setCurrentNode(node(new FloatRect(20, 40, 60, 50), box));
        FloatRect clip = new FloatRect(0, 0, 50, 50);
        state.setClipBounds(clip);
        ElementRenderer.renderOffscreen(box, state);
        // The state holds the very same clip object again, not an equal copy.
        assertSame(clip, state.getClipBounds());
    }
}
