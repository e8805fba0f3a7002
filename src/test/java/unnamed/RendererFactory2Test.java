/*
 * A Robolectric test with native graphics that renders a slide group into a bitmap. The group
 * holds a green-filled box and a text label, and the pixel at the centre of the box's own layer
 * bounds must come out green.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RendererFactory2Test {
    /**
     * Each element gets its geometry and a ShapeStyle under raw property key 850, which the test
     * reads back to set the fill.
     */
    private static NodeAttributes element(int type, int left, int top, int right, int bottom) {
        NodeAttributes element = new NodeAttributes(type);
        element.geometry = new Geometry(left, top, right, bottom);
        element.getRawProperties().setObject(850, new ShapeStyle());
        return element;
    }

    @Test
    public void aGroupOnASlideDrawsItsShapesAndText() {
        NodeAttributes group = element(0, 0, 0, 60, 40);
        NodeAttributes box = element(3, 2, 2, 20, 10);
        ShapeStyle style = (ShapeStyle) box.getRawProperties().getObject(850);
        style.fill = new Fill();
        style.fill.fillType = 1;
        style.fill.color = Color.GREEN;
        NodeAttributes label = element(1, 30, 2, 50, 10);
        ShapeTextBody body = new ShapeTextBody();
        TextParagraph paragraph = new TextParagraph();
        paragraph.text = paragraph.plainText = "Hi";
        body.paragraphs.add(paragraph);
        label.textFrame = new ShapeTextFrame(body);
        group.children.add(box);
        group.children.add(label);
        ElementLayer layer = new ElementLayer(group, new RenderContext());
        Bitmap bitmap = ElementLayerTest.render(layer, new RenderContext2());
        // The box's bounds come from a separate layer built on the box alone, and the check
        // expects the group to draw the box at those same coordinates.
        FloatRect inner = new ElementLayer(box, new RenderContext()).getBounds();
        assertEquals(Color.GREEN, bitmap.getPixel((int) inner.centerX(), (int) inner.centerY()));
    }
}
