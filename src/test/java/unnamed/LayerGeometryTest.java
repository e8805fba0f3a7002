package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayerGeometryTest {
    @Test
    public void aLayerReachesOverItsLineAndOuterShadow() {
        Element element = new Element(new Document());
        element.type = 1;
        element.lineStyle = new LineStyle(4f, 1f);
        ShadowStyle shadow = new ShadowStyle();
        shadow.offsetX = 10f;
        shadow.offsetY = 0f;
        element.effectStyle = shadow;
        FloatRect bounds = LayerGeometry.computeLayerBounds(element, new FloatRect(0, 0, 100, 50));
        // Half the line's width on each side, and the shadow 10 to the right of the widened box.
        assertEquals(-2f, bounds.left, 0.01f);
        assertEquals(112f, bounds.right, 0.01f);
        assertEquals(52f, bounds.bottom, 0.01f);
    }
}
