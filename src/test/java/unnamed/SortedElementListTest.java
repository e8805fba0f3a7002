/*
 * Checks that SortedElementList keeps elements ordered by index and makes indices unique on add,
 * and that the order survives writeExternal followed by readEntries.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SortedElementListTest {
    /**
     * Builds an element owned by the document and gives it a fixed index.
     */
    private static Element element(Document doc, int index) {
        Element e = new Element(doc);
        e.setIndex(index);
        return e;
    }

    /**
     * Joins the indices in iteration order, separated by spaces.
     */
    private static String indices(SortedElementList list) {
        StringBuilder b = new StringBuilder();
        for (Object o : list) {
            b.append(((Element) o).getIndex()).append(' ');
        }
        return b.toString().trim();
    }

    @Test
    public void keepsIndicesSortedAndUniqueThroughSaving() throws Exception {
        Document doc = new Document();
        SortedElementList list = new SortedElementList();
        list.add(element(doc, 3));
        list.add(element(doc, 1));
        list.add(element(doc, 5));
        Element two = element(doc, 3);
        // A second element with index 3 is added while 3 is already taken.
        list.add(two);
        // The new element keeps index 3 and sits at position 1; the element that held 3 moves up
        // to 4, giving 1 3 4 5.
        assertEquals("1 3 4 5", indices(list));
        assertEquals(two, list.get(1));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        list.writeExternal(out);
        out.close();
        SortedElementList copy = new SortedElementList();
        // readEntries takes the document so that the rebuilt elements belong to it.
        copy.readEntries(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())), doc);
        assertEquals("1 3 4 5", indices(copy));
    }
}
