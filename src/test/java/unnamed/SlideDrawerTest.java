/*
 * Builds a page hierarchy in memory, draws it with the plain renderer and samples pixels to see
 * which squares appear. The master holds an ordinary square, the layout a placeholder square and
 * the slide a placeholder square. Page units are converted to bitmap pixels through DisplayUtils,
 * both for the bitmap size and for every sample point.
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

/**
 * A slide is drawn over its background after the shapes of its master and layout, whose
 * placeholders are left out; the slide's own placeholders are drawn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlideDrawerTest {
    private static NodeAttributes shape(Page page, int x, int color, boolean placeholder) {
        // A 40 by 40 square at x, with a one-colour fill stored as the element's shape style under
        // property 850 and appended to the page's children.
        NodeAttributes element = new NodeAttributes(3);
        element.geometry = new Geometry(x, 0, 40, 40);
        element.placeholder = placeholder;
        Fill fill = new Fill();
        fill.fillType = 1;
        fill.color = color;
        ShapeStyle style = new ShapeStyle();
        style.fill = fill;
        element.getRawProperties().setObject(850, style);
        page.getContainer().children.add(element);
        return element;
    }

    @Test
    public void aSlideIsDrawnOverItsMasterAndLayout() {
        PageSnapshot slide = new PageSnapshot();
        slide.size = new Size(200, 100);
        slide.pageInfo.fill = new Fill();
        slide.pageInfo.fill.fillType = 1;
        slide.pageInfo.fill.color = Color.WHITE;
        slide.layout = new SlideLayout();
        slide.layout.master = new Footer();
        shape(slide.layout.master, 0, Color.GREEN, false);
        shape(slide.layout, 50, Color.BLUE, true);
        shape(slide, 100, Color.RED, true);

        DisplayUtils units = DisplayUtils.getInstance();
        // The bitmap is ten pixels wider than the page, so a pixel past the page's right edge can
        // be checked to stay transparent.
        Bitmap bitmap = Bitmap.createBitmap((int) units.scaleX(200) + 10, (int) units.scaleY(100), Bitmap.Config.ARGB_8888);
        ElementRenderer2.createPlain().draw(new Canvas(bitmap), slide);
        // Height 20 is the middle of the 40-high squares. x values 20, 70 and 120 fall inside the
        // master, layout and slide squares at 0, 50 and 100.
        int y = (int) units.scaleY(20);
        assertEquals(Color.GREEN, bitmap.getPixel((int) units.scaleX(20), y));
        assertEquals(Color.WHITE, bitmap.getPixel((int) units.scaleX(70), y));
        assertEquals(Color.RED, bitmap.getPixel((int) units.scaleX(120), y));
        // nothing is drawn outside the page
        assertEquals(0, bitmap.getPixel((int) units.scaleX(200) + 2, y));
    }
}
