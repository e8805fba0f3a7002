/*
 * Checks how two scroll limiters clamp an {x, y} position, held in an int array that is changed in
 * place, to bounds taken from ScrollFrames. The bounded limiter keeps it in the scroll range. The
 * paged one works over an EditorView laid out 300 by 400 with three pages of content; it also
 * snaps y to a page start and limits sideways moves.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import cn.norvavio.moffice.writer.view.editor.EditorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScrollLimiterTest {
    @Test
    public void theScrollPositionStaysInTheScrollRange() {
        ScrollFrames frames = new ScrollFrames();
        frames.scrollRange.set(0, 0, 100, 500);
        BoundedScrollLimiter limiter = new BoundedScrollLimiter(frames);
        int[] pos = {-5, 600};
        // -5 rises to the range's left, 0, and 600 drops to its bottom, 500; true reports that the
        // array changed.
        assertTrue(limiter.clampPosition(pos));
        assertArrayEquals(new int[] {0, 500}, pos);
        // A position already in range is left alone and gives false.
        assertFalse(limiter.clampPosition(new int[] {50, 50}));
    }

    @Test
    public void pagedScrollingRestsOnAPageAndSlidesSidewaysOnlyTowardsAnotherPage() {
        EditorView view = new EditorView(RuntimeEnvironment.getApplication(), null);
        view.layout(0, 0, 300, 400);
        // Positions below are written in multiples of this page step height.
        int page = DeviceUtil2.getPageStepHeight(view.getContext());
        ScrollFrames frames = new ScrollFrames();
        frames.scrollRange.set(0, 0, 0, 3 * page);
        frames.contentFrame.set(0, 0, 0, 3 * page);
        PagedScrollLimiter limiter = new PagedScrollLimiter(view, frames);

        // Between two pages, the position snaps back to the start of the page.
        int[] pos = {30, page + 10};
        // y = page + 10 snaps back to page, and the sideways 30 returns to 0.
        limiter.clampPositionAll(pos);
        assertArrayEquals(new int[] {0, page}, pos);
        // The first page has no page to its left, the last none to its right.
        pos = new int[] {-10, 0};
        assertTrue(limiter.clampPosition(pos));
        assertArrayEquals(new int[] {0, 0}, pos);
        // On the middle page, x is cut from -400 to -300, one view width.
        pos = new int[] {-400, page};
        limiter.clampPosition(pos);
        assertArrayEquals(new int[] {-300, page}, pos);
        // Past the end, it rests on the last page.
        pos = new int[] {0, 3 * page};
        // 3 * page is the range's bottom, but the position rests at 2 * page, the start of the
        // last page.
        limiter.clampPosition(pos);
        assertArrayEquals(new int[] {0, 2 * page}, pos);
    }
}
