/*
 * Checks TextLayouter on a shape whose text body is built by hand. The layouter numbers bulleted
 * paragraphs per level and records where each paragraph starts. It returns a PlainTextLayout
 * placed by the body's inset and anchor. layoutText both returns the line layout and leaves the
 * paragraph layout in the layouter's layout field, which the assertions read afterwards. A shape
 * without a text frame yields null.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextLayouterTest {
    private static NodeAttributes shape(ShapeTextBody body) {
        NodeAttributes shape = new NodeAttributes(1);
        shape.geometry = new Geometry(0, 0, 400, 300);
        shape.textFrame = new ShapeTextFrame(body);
        shape.page = new Page();
        return shape;
    }

    /**
     * Each paragraph and its bullet go into two lists at the same index.
     */
    private static void paragraph(ShapeTextBody body, String text, Bullet bullet) {
        TextParagraph paragraph = new TextParagraph();
        paragraph.text = text + "\r";
        body.paragraphs.add(paragraph);
        body.paragraphProperties.add(bullet);
    }

    /**
     * bulletType 1 makes a numbered paragraph, and level picks which count it advances.
     */
    private static Bullet numbered(int level) {
        Bullet bullet = new Bullet();
        bullet.level = level;
        bullet.bulletType = 1;
        return bullet;
    }

    @Test
    public void numbersCountOnAtTheirLevelAndTheBodyInsetsAndAnchorPlaceTheText() {
        ShapeTextBody body = new ShapeTextBody();
        Bullet dot = new Bullet();
        dot.bulletType = 2;
        paragraph(body, "Plan", dot);
        paragraph(body, "First", numbered(0));
        paragraph(body, "Detail", numbered(1));
        // Counts run per level: First and Second at level 0 get 1. and 2., while Detail at level 1
        // starts its own count at 1. without breaking the level 0 sequence.
        paragraph(body, "Second", numbered(0));
        body.bodyProperties = new BodyProperties();
        // An inset of 127000 becomes a left bound of 10, a factor of 12700 between the two.
        body.bodyProperties.leftInset = 127000f;
        body.bodyProperties.anchor = 1;
        TextLayouter layouter = new TextLayouter();
        PlainTextLayout lines = layouter.layoutText(new RectF(0, 0, 400, 300), shape(body), new RenderContext(), null);

        assertEquals(4, layouter.layout.getParagraphs().size());
        assertEquals("\u2022", layouter.layout.getParagraphs().get(0).metrics.numbering.getBulletText());
        assertEquals("1.", layouter.layout.getParagraphs().get(1).metrics.numbering.getBulletText());
        assertEquals("1.", layouter.layout.getParagraphs().get(2).metrics.numbering.getBulletText());
        assertEquals("2.", layouter.layout.getParagraphs().get(3).metrics.numbering.getBulletText());
        // each paragraph starts where the one before it ends
        assertEquals(5, layouter.layout.getParagraphs().get(1).metrics.start);
        assertEquals(10f, lines.getBounds().left, 0.01f);
        // Each of the four short paragraphs fits on one line in the 400 wide box.
        assertEquals(4, lines.getLineCount());
        // anchored in the middle: as much room above the text as below it
        float below = lines.getBounds().bottom - lines.getTextTop() - lines.getTextHeight();
        assertEquals(lines.getTextTop() - lines.getBounds().top, below, 0.5f);
        // A positive gap rules out the case where the text fills the whole box, in which equal
        // room would hold trivially.
        assertTrue(below > 0);
    }

    @Test
    public void aShapeWithoutTextHasNoLayout() {
        NodeAttributes empty = new NodeAttributes(1);
        // No text frame is set, so there is nothing to lay out and the result is null.
        assertNull(new TextLayouter().layoutText(new RectF(0, 0, 100, 100), empty, new RenderContext(), null));
    }
}
