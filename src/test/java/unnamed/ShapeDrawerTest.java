/*
 * Renders one Element as the current node of a RenderState, whose canvas wraps a 100 by 100
 * bitmap, at bounds (20, 20, 80, 80). Pixels are then checked for fill, stroke and dashes. The
 * third test calls CanvasHolder2.drawImage directly. It checks that the image is recorded as a
 * ClipLayer of the box's size and that nothing is painted.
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
public class ShapeDrawerTest {
    /**
     * A childless node that returns the same rectangle for its bounds, clip and view bounds.
     */
    private static TreeNode node(final FloatRect bounds, final Element element) {
        return new TreeNode() {
            @Override public FloatRect getBounds() { return bounds; }
            @Override public VectorElement getElement() { return element; }
            @Override public FloatRect getClipBounds() { return bounds; }
            @Override public FloatRect getViewBounds() { return bounds; }
            @Override public int getChildCount() { return 0; }
            @Override public TreeNode getChild(int index) { return null; }
        };
    }

    private static Bitmap draw(Element box) {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        RenderState state = new RenderState();
        state.setCanvasHolder(new CanvasHolder2(new Canvas(bitmap)));
        state.setCurrentNode(node(new FloatRect(20, 20, 80, 80), box));
        new ShapeDrawer().render(state);
        return bitmap;
    }

    @Test
    public void aShapeIsFilledThenStrokedThroughItsPathText() {
        Element box = new Element(new Document());
        // Type 1 outlines the bounds as a rectangle, which the pixel checks rely on.
        box.type = 1;
        box.fillPaint = new SolidFill(Color.RED);
        LineStyle line = new LineStyle(6f, 1f);
        line.setColor(Color.BLUE);
        box.lineStyle = line;

        Bitmap bitmap = draw(box);
        assertEquals(Color.RED, bitmap.getPixel(50, 50));
        // The stroke lies on the outline at 20..80, over the fill.
        assertEquals(Color.BLUE, bitmap.getPixel(20, 50));
        assertEquals(Color.BLUE, bitmap.getPixel(79, 50));
        // (10, 10) is outside the shape and its stroke.
        assertEquals(0, bitmap.getPixel(10, 10));
    }

    @Test
    public void aDashedLineLeavesGaps() {
        Element box = new Element(new Document());
        box.type = 1;
        LineStyle line = new LineStyle(2f, 1f);
        line.setColor(Color.BLUE);
        // On a 2-wide line, the 5 and 5 entries give the 10 px dashes and gaps checked below: x 25
        // lies in the first dash and x 35 in the first gap.
        line.dashArray = new float[]{5f, 5f};
        box.lineStyle = line;

        Bitmap bitmap = draw(box);
        // Dashes of 10 px and gaps of 10 px along the top edge (y = 20) from x = 20.
        assertEquals(Color.BLUE, bitmap.getPixel(25, 20));
        assertEquals(0, bitmap.getPixel(35, 20));
        // No fill is set, so the inside stays empty.
        assertEquals(0, bitmap.getPixel(50, 50));
    }

    @Test
    public void aPictureOverABoxIsLeftToTheLayerHandlerAtTheBoxsSize() {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        CanvasHolder2 holder = new CanvasHolder2(new Canvas(bitmap));
        // The image box starts at (20, 20) and is 60 wide and 40 high.
        holder.drawImage(new ImageFill(3), 20, 20, 60, 40, 0f);
        ClipLayer layer = (ClipLayer) holder.getLayerConfig();
        assertEquals(60, layer.width);
        assertEquals(40, layer.height);
        // Only the layer configuration is set; no pixels are drawn.
        assertEquals(0, bitmap.getPixel(50, 40));
    }
}
