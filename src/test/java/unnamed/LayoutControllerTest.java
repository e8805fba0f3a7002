/*
 * Lays out an eight-line text file into a 200 by 40 view and checks that layout is incremental.
 * The first pass stops at the first line reaching the view's bottom. Scrolling far down lays out
 * the rest and marks the controller complete.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LayoutControllerTest {
    @Test
    public void aSectionIsLaidOutUntilItsViewIsCoveredThenOnAsItScrolls() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "long.txt");
        Files.write(file.toPath(), "one\ntwo\nthree\nfour\nfive\nsix\nseven\neight".getBytes());
        // Document2 wraps the loaded document, and its pageBlocks hold the laid-out lines read
        // below.
        Document2 host = new Document2(new Document(file.getPath()));
        Section section = new Section(null);
        section.setViewWidth(200f);
        section.setViewHeight(40f);
        section.setBaseFontSize(12f);
        final List<Line> updates = new ArrayList<Line>();
        LayoutController controller = new LayoutController(host, section, new LayoutListener() {
            @Override
            public void onLayoutUpdated(Line first) {
                updates.add(first);
            }
        });
        controller.init();

        FloatRect dirty = new FloatRect();
        // The dirty rectangle receives the laid-out area, from 0 down to the last new line's
        // bottom, and the listener receives the first line.
        assertTrue(controller.layoutRange(dirty));
        List<Line> lines = host.pageBlocks.blocks;
        int laidOut = lines.size();
        assertTrue(lines.get(laidOut - 1).getBottom() >= 40f);
        assertTrue(lines.get(laidOut - 2).getBottom() < 40f);
        assertEquals(0f, dirty.getTop(), 0f);
        assertEquals(lines.get(laidOut - 1).getBottom(), dirty.getBottom(), 0f);
        assertSame(lines.get(0), updates.get(0));
        assertFalse(controller.complete);

        // Scrolling a view further down lays out the lines it comes to; the end completes it.
        controller.scrollBy(1000f, new FloatRect(), false);
        // A scroll of 1000 reaches past the eight lines, so all 8 must now exist and the host's
        // height must equal the last line's bottom.
        assertEquals(8, lines.size());
        assertTrue(controller.complete);
        assertEquals(lines.get(7).getBottom(), host.height(), 0f);
    }
}
