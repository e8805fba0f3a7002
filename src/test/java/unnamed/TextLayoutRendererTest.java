/*
 * Checks how TextLayoutRenderer turns a shape's text body into one string per paragraph. It builds
 * the shape by hand with geometry, text frame and page. It then asks for the cells over a
 * rectangle scaled from the shape's 400 by 300 size.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;

import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A slide shape's text as its renderer hands it to the slide show: one cell a paragraph, marked when bulleted. */
@RunWith(RobolectricTestRunner.class)
public class TextLayoutRendererTest {
    private static void paragraph(ShapeTextBody body, String text, Integer bulletType) {
        TextParagraph paragraph = new TextParagraph();
        // The trailing \r does not appear in the cells: "Plan\r" comes back as "BPlan".
        paragraph.text = text + "\r";
        body.paragraphs.add(paragraph);
        Bullet bullet = new Bullet();
        bullet.bulletType = bulletType;
        // Paragraphs and their bullet properties are added in step, so the bullet at index i
        // belongs to paragraph i.
        body.paragraphProperties.add(bullet);
    }

    @Test
    public void textCellsMarkBulletedParagraphs() {
        ShapeTextBody body = new ShapeTextBody();
        paragraph(body, "Plan", 2);
        paragraph(body, "Notes", null);
        body.bodyProperties = new BodyProperties();
        NodeAttributes shape = new NodeAttributes(1);
        shape.geometry = new Geometry(0, 0, 400, 300);
        shape.textFrame = new ShapeTextFrame(body);
        shape.page = new Page();
        TextLayoutRenderer renderer = new TextLayoutRenderer(shape.page);
        // The rectangle is the shape's 400 by 300 geometry multiplied by the DisplayUtils scale
        // factors.
        String[] cells = renderer.getTextCells(new RectF(0, 0, 400 * DisplayUtils.getScaleX(), 300 * DisplayUtils.getScaleY()), shape);
        // Bullet type 2 gives a B prefix and a null type gives a space, so "Notes" becomes "
        // Notes".
        assertArrayEquals(new String[] {"BPlan", " Notes"}, cells);
    }
}
