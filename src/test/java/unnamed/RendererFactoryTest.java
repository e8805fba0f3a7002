/*
 * Renders a group holding one shadowed box through RendererFactory onto a 100 by 100 bitmap, then
 * checks fill, shadow and untouched pixels. The render state needs both the canvas holder and the
 * current tree node before render is called. The tree node supplies the bounds the renderer reads.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RendererFactoryTest {
    /**
     * The same rect serves as bounds, clip and view bounds. getChild indexes the varargs array
     * directly, so an index out of range throws.
     */
    private static TreeNode node(final FloatRect bounds, final Element element, final TreeNode... children) {
        return new TreeNode() {
            @Override public FloatRect getBounds() { return bounds; }
            @Override public VectorElement getElement() { return element; }
            @Override public FloatRect getClipBounds() { return bounds; }
            @Override public FloatRect getViewBounds() { return bounds; }
            @Override public int getChildCount() { return children.length; }
            @Override public TreeNode getChild(int index) { return children[index]; }
        };
    }

    /** A red box whose blue shadow falls 10 right of it and 10 below. */
    static Element shadowedBox(Document document) {
        Element box = new Element(document);
        box.type = 1;
        box.fillPaint = new SolidFill(Color.RED);
        ShadowStyle shadow = new ShadowStyle();
        shadow.offsetX = 10f;
        shadow.offsetY = 10f;
        shadow.shadowColor = Color.BLUE;
        box.effectStyle = shadow;
        return box;
    }

    @Test
    public void aGroupDrawsItsShapesWithTheirFillAndShadow() {
        Document document = new Document();
        Element box = shadowedBox(document);
        Group group = new Group(document);
        group.addChild(box);
        TreeNode tree = node(new FloatRect(10, 10, 90, 90), group, node(new FloatRect(10, 10, 40, 40), box));

        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        RenderState state = new RenderState();
        state.setCanvasHolder(new CanvasHolder2(new Canvas(bitmap)));
        state.setCurrentNode(tree);
        RendererFactory.createRenderer(group).render(state);
        // The box lies at (10, 10) in the group, which lies at (10, 10): 20 to 50 on the page.
        assertEquals(Color.RED, bitmap.getPixel(35, 35));
        // The shadow spans 30 to 60, so 55 lies only in the shadow.
        assertEquals(Color.BLUE, bitmap.getPixel(55, 55));
        // 15 lies before the box and is left fully transparent.
        assertEquals(0, bitmap.getPixel(15, 15));
    }
}
