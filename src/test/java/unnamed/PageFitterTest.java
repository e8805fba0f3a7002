package unnamed;

import static org.junit.Assert.assertEquals;

import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How a shape grows around its text: the anchor decides where the vertical growth goes, for the text and the box. */
@RunWith(RobolectricTestRunner.class)
public class PageFitterTest {
    @Test
    public void centredTextGrowsHalfUpHalfDown() {
        NodeAttributes shape = new NodeAttributes(1);
        ShapeTextBody body = new ShapeTextBody();
        body.bodyProperties = new BodyProperties();
        body.bodyProperties.wrapMode = 1;
        shape.textFrame = new ShapeTextFrame(body);
        shape.textBounds = new RectF(0, 100, 50, 200);
        shape.geometry = new Geometry(0, 100, 50, 100);
        TextLayoutResult result = new TextLayoutResult();
        result.setSource(new ParagraphMeasurer().new ShapeAdapter(shape));
        PlainTextLayout layout = new PlainTextLayout();
        layout.performLayout(result, 50, 100, true);
        PageFitter fitter = new PageFitter();
        fitter.applyOffsets(layout, 0, 0, 10 / DisplayUtils.getScaleX(), 40 / DisplayUtils.getScaleY());
        assertEquals(new RectF(0, 80, 60, 220), shape.textBounds);
        // The box moves up with its top edge as it grows.
        assertEquals(80, shape.getTransform().getOrigin().getY());
        assertEquals(140, shape.getTransform().getSize().height);
    }
}
