/*
 * Draws three 30x30 comment items (type 4) through BalloonButton into a transparent 200x100
 * bitmap, using native Robolectric graphics, and reads pixels back. The items at x 20 and 30
 * overlap and are expected to fold into one orange mixture button. The item at x 150 should keep
 * its own yellow button, and the space between them should stay empty.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BalloonButtonTest {
    private static DrawItem comment(float x, float y) {
        DrawItem item = new DrawItem();
        item.type = 4;
        item.x = x;
        item.y = y;
        item.width = 30;
        item.height = 30;
        return item;
    }

    @Test
    public void overlappingCommentsFoldIntoOneMixtureButtonAndOthersKeepTheirOwn() {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        CanvasPainter painter = new CanvasPainter();
        painter.canvas = new Canvas(bitmap);
        BalloonButton buttons = new BalloonButton();
        buttons.drawItem(painter, comment(20, 50), 1f, 1f);
        buttons.drawItem(painter, comment(30, 55), 1f, 1f);
        buttons.drawItem(painter, comment(150, 50), 1f, 1f);
        // Pixels are checked only after draw, which follows every drawItem call.
        buttons.draw(painter, 1f);

        // The first two fold into the mixture button (orange); the third stands alone (yellow).
        assertEquals(0xFFF06A10, bitmap.getPixel(22, 50));
        assertEquals(0xFFF5C518, bitmap.getPixel(152, 50));
        // Zero is a fully transparent pixel, meaning nothing was painted between the two buttons.
        assertEquals(0, bitmap.getPixel(100, 50));
    }
}
