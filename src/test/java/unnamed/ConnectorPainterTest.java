/*
 * Draws one connector through ConnectorPainter onto a fresh 100 by 100 bitmap and counts painted
 * pixels on row 30. The count separates solid, dashed and clipped lines.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConnectorPainterTest {
    /** Counts the painted pixels of row y from x 2 to 37, on the connector from (0, 30) to (40, 30). */
    private static int paintedOnRow(boolean focused, FloatRect clip) {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        RenderContext context = new RenderContext();
        context.overlay = new OverlayCanvas();
        context.overlay.draw(new Canvas(bitmap));
        // Highlighting is switched on so the focus check inside the painter affects how the line
        // is drawn.
        context.drawState.highlightEnabled = true;
        LayoutBox box = new LayoutBox() {
            @Override
            public int getType() {
                return 5;
            }
        };
        LayerRef node = new LayerRef();
        node.setOwner(box);
        node.set(40, 20, 60, 60);
        // focused lives on a shared singleton, so the test clears it at the end to keep later
        // tests unaffected.
        ShapeSettings.getInstance().focused = focused ? node : null;
        LineData.ChildEntry anchor = new LineData.ChildEntry();
        anchor.y = 30;
        ConnectorPainter.drawConnector(context, context.drawState, anchor, node, 2f, clip, 1f, 1f);
        int painted = 0;
        // x runs from 2 to 37, which is 36 pixels, so a count of 36 means every pixel on the row
        // was painted.
        for (int x = 2; x < 38; x++) {
            if (bitmap.getPixel(x, 30) != 0) {
                painted++;
            }
        }
        return painted;
    }

    @Test
    public void theFocusedBalloonsConnectorIsSolidAndOneOffTheClipIsNotDrawn() {
        assertEquals(36, paintedOnRow(true, new FloatRect(0, 0, 100, 100)));
        int dashed = paintedOnRow(false, new FloatRect(0, 0, 100, 100));
        assertNotEquals(0, dashed);
        assertNotEquals(36, dashed);
        // A clip whose top is at y 50 lies entirely below the line at y 30, so nothing is painted.
        assertEquals(0, paintedOnRow(true, new FloatRect(0, 50, 100, 100)));
        ShapeSettings.getInstance().focused = null;
    }
}
