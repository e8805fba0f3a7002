/*
 * Lays out two 20-size paragraphs of capital letters in a 300 by 200 area and checks one character
 * range of the second paragraph two ways: as the boxes getRects reports and as the pixels
 * drawRange paints onto a transparent bitmap. Both queries read the state the single performLayout
 * call left in the same PlainTextLayout, so the layout must run before either query. The box found
 * by getRects is then the yardstick for the drawing: every painted pixel must fall inside it and
 * at least one must be red.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A shape's laid-out text answers for a range of its characters: their boxes, and the range drawn alone. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlainTextLayoutRangeTest {
    /**
     * Sets text and plainText to the same string and gives the default run font size 20; nothing
     * else of the paragraph is touched.
     */
    private static TextParagraph paragraph(String text) {
        TextParagraph paragraph = new TextParagraph();
        paragraph.text = paragraph.plainText = text;
        paragraph.defaultRun.fontSize = 20;
        return paragraph;
    }

    @Test
    public void rangeOfSecondParagraphIsBoxedAndDrawnAloneInTheHighlightColour() {
        TextLayoutResult text = new TextLayoutResult();
        text.getParagraphs().add(paragraph("MMMM"));
        text.getParagraphs().add(paragraph("MMMMWWWW"));
        PlainTextLayout layout = new PlainTextLayout();
        layout.performLayout(text, 300, 200, true);
        TextParagraph second = text.getParagraphs().get(1);
        assertEquals("MMMMWWWW", second.content);
        // The second paragraph's span starts at 4, right after the four characters of the first,
        // so its own characters follow on from there.
        assertEquals(4, second.span.start);

        List<RectF> first = layout.getRects(0, 0, 0, 4, true, false);
        // The range must come out as a single box that sits wholly below the first paragraph's box
        // and does not start at the left edge.
        List<RectF> range = layout.getRects(1, 4, 1, 8, false, false);
        assertEquals(1, range.size());
        RectF box = range.get(0);
        assertTrue(box.top >= first.get(0).bottom);
        assertTrue(box.left > 0 && box.width() > 0);

        SelectionHighlight highlight = new SelectionHighlight();
        highlight.flags = 0x2;
        highlight.color = Color.RED;
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        layout.drawRange(new Canvas(bitmap), 1, 2, 4, 8, highlight);
        boolean inside = false;
        boolean outside = false;
        // Every pixel is visited and fully transparent ones are skipped, so only what drawRange
        // painted counts. Each pixel is judged by its centre (x + 0.5, y + 0.5), so a pixel on the
        // box's edge goes by which side its middle lies on.
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 200; y++) {
                if (Color.alpha(bitmap.getPixel(x, y)) == 0) continue;
                // inside needs at least one red pixel within the box, while outside is set by any
                // painted pixel beyond it, whatever its colour.
                if (box.contains(x + 0.5f, y + 0.5f) && bitmap.getPixel(x, y) == Color.RED) inside = true;
                else if (!box.contains(x + 0.5f, y + 0.5f)) outside = true;
            }
        }
        assertTrue(inside);
        assertFalse(outside);
    }
}
