/*
 * Tests pen settings and page ink release. Each tool keeps its own colour and width, change
 * listeners hear every tool name, and finger writing depends on whether a stylus is in use.
 * Releasing a page must drop its ink from every history cached for it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class InkSettingsTest {
    /**
     * The supplier given to PenSettings reads this field, so setting it to true makes the pen see
     * a stylus from then on.
     */
    private boolean stylus;

    @Test
    public void eachPenToolKeepsItsOwnColourAndWidth() {
        List<String> told = new ArrayList<>();
        PenSettings pen = new PenSettings(() -> stylus);
        pen.changeListeners.add(told::add);
        pen.setColor(0xFFFF0000);
        pen.setWidth(2f);

        pen.setToolName("TIP_HIGHLIGHTER");
        assertTrue(pen.isHighlighter());
        // A highlighter starts from its own default colour rather than the pen's 0xFFFF0000.
        assertEquals(0x80FFFF00, pen.getColor());
        pen.setColor(0x8000FF00);

        // The eraser takes no style of its own; the pen comes back as it was left.
        pen.setToolName("TIP_ERASER");
        assertEquals(0x8000FF00, pen.getColor());
        pen.setToolName("TIP_PEN");
        assertEquals(0xFFFF0000, pen.getColor());
        assertEquals(2f, pen.getWidth(), 0f);
        pen.setToolName("TIP_HIGHLIGHTER");
        assertEquals(0x8000FF00, pen.getColor());
        assertEquals(Arrays.asList("TIP_HIGHLIGHTER", "TIP_ERASER", "TIP_PEN", "TIP_HIGHLIGHTER"), told);

        // Finger writing is on only while no stylus is in use.
        pen.setToolName("TIP_WRITING");
        assertTrue(pen.writingMode);
        stylus = true;
        pen.setToolName("TIP_WRITING");
        assertFalse(pen.writingMode);
    }

    @Test
    public void releasingAPageDropsItsInkFromEveryHistory() {
        InkHistory history = new InkHistory();
        // A single null region is enough to see whether releasePage clears the list the history
        // holds for page 3.
        ArrayList<InkHistory.DirtyRegion> regions = new ArrayList<>(Arrays.asList((InkHistory.DirtyRegion) null));
        history.inkByPage.put(3, regions);
        PageInkCache.getCacheMap().put(3, new ArrayList<>(Arrays.asList(history)));
        PageInkCache.releasePage(3);
        assertTrue(regions.isEmpty());
        assertFalse(PageInkCache.getCacheMap().containsKey(3));
        // Releasing a page that has no cache entry must not throw.
        PageInkCache.releasePage(4);
    }
}
