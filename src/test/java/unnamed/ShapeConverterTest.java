/*
 * Converts an outline record with a blue solid fill, a 3175 EMU width and a head end into a
 * LineFormat. It checks the format's colour, alpha, width, arrows and transform. It then draws a
 * 6-point version through FillConverterTest's helper, and confirms that a record with no fill, or
 * no record at all, yields null.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * A parsed DrawingML line converted to the drawing model's line format, drawn by ShapeRenderer3.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeConverterTest {
    @Test
    public void lineTakesItsFillColourAMinimumWidthAndItsArrows() {
        OutlineProperties record = new OutlineProperties();
        SolidFillProperties fill = new SolidFillProperties();
        fill.color = FillConverterTest.rgb(0x0000FF);
        record.fill = fill;
        // At 12700 EMU per point, 3175 is a quarter point.
        record.w = 3175;
        record.headEnd = new OutlineProperties.EndSpec();
        record.headEnd.type = 1;
        record.headEnd.length = 2;
        LineFormat line = ShapeConverter.convertShape(record, new DocumentOptions(), new ViewNode2(null), new ThemeContext());
        assertEquals(0x0000FF, line.getColor());
        assertEquals(0f, line.getAlpha(), 0f);
        // A quarter point is widened to one point, in whole pixels.
        assertEquals(Math.round(DisplayUtils.getInstance().toPxX(12700)), line.getWidth(), 0f);
        // The head end becomes the begin arrow with head type 1; tailEnd is unset, so there is no
        // end arrow.
        assertEquals(1, line.getBeginArrow().getHead());
        assertNull(line.getEndArrow());
        assertTrue(line.getTransform() instanceof MarkerEnd);

        // 12700 * 6 is six points.
        record.w = 12700 * 6;
        line = ShapeConverter.convertShape(record, new DocumentOptions(), new ViewNode2(null), new ThemeContext());
        // The wide blue stroke covers pixel (50, 10) but not (50, 30).
        Bitmap bitmap = FillConverterTest.drawRect(null, line);
        assertEquals(Color.BLUE, bitmap.getPixel(50, 10));
        assertEquals(0, bitmap.getPixel(50, 30));

        record.fill = new NoFillProperties();
        // A record filled with NoFillProperties gives no line format.
        assertNull(ShapeConverter.convertShape(record, new DocumentOptions(), new ViewNode2(null), new ThemeContext()));
        assertNull(ShapeConverter.convertShape(null, new DocumentOptions(), new ViewNode2(null), new ThemeContext()));
    }
}
