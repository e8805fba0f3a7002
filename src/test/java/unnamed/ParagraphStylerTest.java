/*
 * Checks how ParagraphStyler edits a paragraph's list levels and indents. The styler is bound to
 * one paragraph key with select, reads its level, and applyIndents writes the result back into the
 * Document4. Two keys are used: one whose properties were set up beforehand, and one that never
 * had any. The first case checks that the styler edits a copy and does not touch the stored node
 * object.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParagraphStylerTest {
    @Test
    public void indentsAreSetOrClearedAndALevelIsChangedOnlyWhereOneIsSet() {
        Document4 document = new Document4();
        // The key is (2 << 24) | 3 = 33554435; the plain key below differs only in the low bits
        // (4).
        int paragraph = (2 << 24) | 3;
        ParagraphNode listed = new ParagraphNode();
        listed.getListProps().setListLevel(1);
        listed.getListProps().setOutlineLevel(4);
        listed.getIndents().setFirstLineIndent(12);
        document.setProperties(paragraph, listed);

        ParagraphStyler styler = new ParagraphStyler(document).select(paragraph);
        assertEquals(1, styler.getLevel());
        // With level 2, left 18 and hanging 6, the outline level follows the new list level (4
        // becomes 2), and the zero arguments come out as unset first-line and right indents rather
        // than zero values.
        styler.applyIndents(2, 18, 0, 0, 6);
        ParagraphNode written = document.getProperties(paragraph);
        assertEquals(2, written.getListProps().getListLevel());
        assertEquals(2, written.getListProps().getOutlineLevel());
        assertFalse(written.getIndents().hasFirstLineIndent());
        assertFalse(written.getIndents().hasRightIndent());
        assertEquals(18f, written.getIndents().left, 0f);
        assertEquals(6f, written.getIndents().hanging, 0f);
        // The edits went to a copy until written back.
        assertEquals(12f, listed.getIndents().firstLine, 0f);

        int plain = (2 << 24) | 4;
        ParagraphStyler unlisted = new ParagraphStyler(document).select(plain);
        // A paragraph with no list level reports -1.
        assertEquals(-1, unlisted.getLevel());
        // Because no level is set here, the requested level 3 is not applied, and a zero left
        // indent stays null.
        unlisted.applyIndents(3, 0, 0, 0, 0);
        assertFalse(document.getProperties(plain).getListProps().hasListLevel());
        assertTrue(document.getProperties(plain) != null);
        assertNull(document.getProperties(plain).getIndents().left);
    }
}
