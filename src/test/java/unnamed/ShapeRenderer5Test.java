/*
 * Robolectric tests that render an ElementLayer through ElementLayerTest.render and read pixels
 * around its bounds. Each test starts from the same blue rectangle. Three of them attach an
 * extrusion, an outer shadow or a reflection to the shape properties as an attribute object, and
 * check where that effect paints.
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
public class ShapeRenderer5Test {
    /** A slide's rectangle with a red layer fill, whose shape carries a blue fill of its own. */
    private static ElementLayer blueRectangle() {
        // The element's raw property 850 carries a style with a red solid fill, which the shape's
        // blue MarkerEnd is expected to override.
        NodeAttributes element = new NodeAttributes(3);
        element.geometry = new Geometry(2, 2, 20, 10);
        ShapeStyle style = new ShapeStyle();
        style.fill = new Fill();
        style.fill.fillType = 1;
        style.fill.color = Color.RED;
        element.getRawProperties().setObject(850, style);
        ElementLayer layer = new ElementLayer(element, new RenderContext());
        ViewNode2 shape = layer.getShapeProps();
        shape.setDisplayFlags(1);
        MarkerEnd fill = new MarkerEnd();
        fill.setColor(Color.BLUE);
        shape.setMarker(fill);
        return layer;
    }

    @Test
    public void aSlideShapeIsDrawnByTheShapeRendererWithItsOwnFill() {
        ElementLayer layer = blueRectangle();
        Bitmap bitmap = ElementLayerTest.render(layer, new RenderContext2());
        FloatRect bounds = layer.getBounds();
        assertEquals(Color.BLUE, bitmap.getPixel((int) bounds.centerX(), (int) bounds.centerY()));
        // Three pixels past the bottom-right corner, nothing is drawn.
        assertEquals(0, bitmap.getPixel((int) bounds.right + 3, (int) bounds.bottom + 3));
    }

    @Test
    public void anExtrudedShapeDrawsItsBackFaceDownAndToTheRight() {
        ElementLayer layer = blueRectangle();
        Effect extrusion = new Effect();
        extrusion.getAttributes().setFloat(334, 10f);
        layer.getShapeProps().setAttribute(332, extrusion);
        // With a depth of 10, the back face reaches past the bottom-right corner, so a pixel 3
        // beyond it is blue while a pixel 3 before the top-left stays empty.
        Bitmap bitmap = ElementLayerTest.render(layer, new RenderContext2());
        FloatRect bounds = layer.getBounds();
        assertEquals(Color.BLUE, bitmap.getPixel((int) bounds.right + 3, (int) bounds.bottom + 3));
        assertEquals(0, bitmap.getPixel((int) bounds.left - 3, (int) bounds.top - 3));
    }

    @Test
    public void anOuterShadowIsDrawnBelowTheShapeAtItsOffset() {
        ElementLayer layer = blueRectangle();
        BaseStyle shadow = new BaseStyle();
        shadow.getAttributes().setBoolean(190, true);
        shadow.getAttributes().setFloat(191, 10f);
        shadow.getAttributes().setFloat(192, 10f);
        shadow.getAttributes().setFloat(176, 0f);
        shadow.getAttributes().setInt(174, Color.BLACK);
        layer.getShapeProps().setAttribute(172, shadow);
        Bitmap bitmap = ElementLayerTest.render(layer, new RenderContext2());
        FloatRect bounds = layer.getBounds();
        // The shadow, offset by 10 on each axis, shows black 5 pixels past the corner; 2 pixels
        // inside the corner, the shape drawn over it stays blue.
        assertEquals(Color.BLACK, bitmap.getPixel((int) bounds.right + 5, (int) bounds.bottom + 5));
        assertEquals(Color.BLUE, bitmap.getPixel((int) bounds.right - 2, (int) bounds.bottom - 2));
    }

    @Test
    public void aReflectionFadesBelowTheShape() {
        ElementLayer layer = blueRectangle();
        ClipSpec reflection = new ClipSpec();
        reflection.getAttributes().setFloat(235, 1f);
        reflection.getAttributes().setFloat(236, 1f);
        layer.getShapeProps().setAttribute(232, reflection);
        Bitmap bitmap = ElementLayerTest.render(layer, new RenderContext2());
        FloatRect bounds = layer.getBounds();
        assertEquals(Color.BLUE, bitmap.getPixel((int) bounds.centerX(), (int) bounds.centerY()));
        // The reflection shows below the bottom edge, so 2 pixels under it the colour is still
        // full blue with these settings.
        assertEquals(Color.BLUE, bitmap.getPixel((int) bounds.centerX(), (int) bounds.bottom + 2));
    }
}
