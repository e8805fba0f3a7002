/*
 * Checks which fill a page layer paints: the theme fill picked by index and tinted with the
 * reference colour, unless the page carries a fill of its own.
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
public class PageLayerTest {
    /**
     * fillType 1 together with a colour, the form this test uses as a solid fill.
     */
    private static Fill solid(int color) {
        Fill fill = new Fill();
        fill.fillType = 1;
        fill.color = color;
        return fill;
    }

    @Test
    public void aPageIsDrawnWithItsOwnFillOverTheThemeFillItRefersToInTheReferenceColour() {
        RenderContext context = new RenderContext();
        context.theme.fills.add(solid(0));
        PageSource source = new PageSource();
        source.fillReference = new FillReference(0, Color.BLUE);
        // The page is 100 wide and 50 high, so the point (50, 75) lies below it and stays empty.
        Bitmap bitmap = ElementLayerTest.render(new PageLayer(new Page(), source, context, 100, 50), new RenderContext2());
        assertEquals(Color.BLUE, bitmap.getPixel(50, 25));
        assertEquals(0, bitmap.getPixel(50, 75));

        PageSource own = new PageSource();
        own.fill = solid(Color.RED);
        own.fillReference = source.fillReference;
        // The page's own red fill wins over the theme reference.
        bitmap = ElementLayerTest.render(new PageLayer(new Page(), own, context, 100, 50), new RenderContext2());
        assertEquals(Color.RED, bitmap.getPixel(50, 25));
    }
}
