/*
 * Exercises the scene scheduler with a stub slide, a stub deck and a screen listener, all of which
 * append to one shared events list, so each test can compare the exact order of preparations,
 * releases and index changes. play attaches the 400 by 400 screen to a three-slide deck of 100 by
 * 75, sets state 2, lays out, shows the first scene and starts the ticker, in that order. The tap
 * test repeats those steps itself so it can fill the slide's elements and step queues before the
 * scene is shown. The remaining tests time the frame ticker on the main looper's clock and check
 * how the viewport fits and maps points.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class SlidePlayerTest {
    /**
     * Every stub below appends here; tests clear it between phases so each assertion sees only
     * that phase's events.
     */
    private final List<String> events = new ArrayList<>();

    /** An element covering a rectangle of the slide. */
    static final class Element implements AnimationTarget {
        final int id;
        final RectF bounds;
        /**
         * Counts onClick calls, so a tap can be checked to have reached this element.
         */
        int clicks;

        Element(int id, RectF bounds) {
            this.id = id;
            this.bounds = bounds;
        }

        public int getId() {
            return id;
        }

        public boolean containsPoint(float x, float y) {
            return bounds.contains(x, y);
        }

        public void onClick() {
            clicks++;
        }
    }

    /** A slide whose entry lasts 400 ms, with one element on top and one at the back. */
    final class Slide extends SlideBase {
        final int index;
        /**
         * The entry the scheduler plays when the slide is shown; its 400 ms decide when the page
         * counts as reached.
         */
        final DelayAction entry = new DelayAction();
        /**
         * Step queues keyed by element id; a tap on an element with no entry here finds no steps.
         */
        final HashMap<Integer, ActionQueue> queues = new HashMap<>();
        final List<Element> front = new ArrayList<>();
        final List<Element> back = new ArrayList<>();

        Slide(int index) {
            super(null, null);
            this.index = index;
            entry.setDuration(400);
        }

        public void draw(Canvas canvas, Matrix matrix) {
        }

        public void drawForeground(Canvas canvas, Matrix matrix) {
        }

        public boolean hasCache() {
            return false;
        }

        public void updateSlide(AnimationContext transition, AnimationSource fromSlide, Transformer renderer, boolean first) {
            events.add("prepare " + index);
        }

        public void release() {
            events.add("release " + index);
        }

        public void releaseCache() {
            events.add("drop pictures " + index);
        }

        public void setBackgroundColor(int color) {
        }

        public DelayAction getPresenter() {
            return entry;
        }

        public ArrayList<AnimationCallbacks.SizeListener> getAnimations() {
            return null;
        }

        public HashMap<Integer, ActionQueue> getIndexMap() {
            return queues;
        }

        /**
         * Front elements are exposed through getMode and getChild, back ones through getMinCount
         * and getLayer; hit testing is expected to try the front first.
         */
        public int getMode() {
            return front.size();
        }

        public AnimationTarget getChild(int i) {
            return front.get(i);
        }

        public int getMaxCount() {
            return 0;
        }

        public AnimationTarget getItem(int i) {
            return null;
        }

        public int getMinCount() {
            return back.size();
        }

        public AnimationTarget getLayer(int i) {
            return back.get(i);
        }
    }

    /** A deck of count slides of width x height; fixed, when set, is every slide. */
    final class Deck implements SceneList {
        final int count;
        final float width;
        final float height;
        Slide fixed;

        Deck(int count, float width, float height) {
            this.count = count;
            this.width = width;
            this.height = height;
        }

        public AnimationSource createSlide(int index) {
            // When fixed is set, the same slide is returned for every index, so a test can fill
            // its elements beforehand.
            return fixed != null ? fixed : new Slide(index);
        }

        public boolean isPreloaded(int index) {
            return false;
        }

        public void setSlide(int index, AnimationSource slide) {
        }

        public void onStart() {
        }

        public void onStop() {
            events.add("list stop");
        }

        public void onRecycle() {
        }

        public int getCount() {
            return count;
        }

        public float getHeight() {
            return height;
        }

        public float getWidth() {
            return width;
        }
    }

    final SceneScheduler.SceneListener screen = new SceneScheduler.SceneListener() {
        public void onFinished() {
            events.add("finished");
        }

        public void onPageReached(int pageIndex) {
            events.add("reached " + pageIndex);
        }

        public void onPositionChanged(int previous, int now, boolean isJump) {
            events.add("position " + previous + ">" + now);
        }

        public void onIndexChanged(int currentIndex, boolean isOverflow, boolean isJump) {
            events.add("index " + currentIndex);
        }

        public void onSceneReady() {
            events.add("ready");
        }

        public void onRender() {
        }

        public int getWidth() {
            return 400;
        }

        public int getHeight() {
            return 400;
        }
    };

    private SceneScheduler play() {
        SceneScheduler player = new SceneScheduler(new FrameTicker());
        player.attach(screen, new Deck(3, 100, 75));
        player.mState = 2;
        player.relayout();
        player.showScene(null, true);
        player.startTicker();
        return player;
    }

    private static void idle(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void slidesPlayTheirEntryOnTheTickerAndMoveWithinTheDeck() {
        SceneScheduler player = play();
        // At 200 ms the 400 ms entry is still running; by 440 ms it has ended on the 40 ms ticks.
        idle(200);
        assertFalse(events.contains("reached 0"));
        idle(240);
        // The entry has played out: the page is reached and the slide ended.
        assertEquals(Arrays.asList("prepare 0", "reached 0"), events);
        assertTrue(player.controller.controller.hasEnded());

        events.clear();
        // Each forward move that stays inside the deck returns false.
        assertFalse(player.moveIndex(true, null, false));
        assertFalse(player.moveIndex(true, null, false));
        // The renderer drops the pictures of the slide it showed, then the scheduler lets it go.
        assertEquals(Arrays.asList("position 0>1", "prepare 1", "drop pictures 0", "release 0", "index 1",
                "position 1>2", "prepare 2", "drop pictures 1", "release 1", "index 2"), events);
        events.clear();
        // Past the last slide the move overflows and the index stays.
        assertTrue(player.moveIndex(true, null, false));
        assertEquals(2, player.currentIndex);
        assertTrue(events.isEmpty());

        // Stopping sets state 3 and notifies the deck; after that, moves do nothing and send no
        // events.
        player.stop();
        assertEquals(3, player.mState);
        assertEquals(Arrays.asList("list stop"), events);
        events.clear();
        idle(200);
        assertFalse(player.moveIndex(false, null, false));
        assertTrue(events.isEmpty());
    }

    @Test
    public void tapsHitTheTopElementAndLoopThroughItsSteps() {
        Deck deck = new Deck(1, 100, 100);
        Slide first = deck.fixed = new Slide(0);
        SceneScheduler player = new SceneScheduler(new FrameTicker());
        player.attach(screen, deck);
        player.mState = 2;
        player.relayout();
        Element top = new Element(7, new RectF(0, 0, 50, 50));
        Element under = new Element(8, new RectF(0, 0, 100, 100));
        first.front.add(top);
        first.back.add(under);
        ActionQueue steps = new ActionQueue(7);
        Action fly = new Action(1, 1, steps);
        Action spin = new Action(1, 1, steps);
        steps.addAction(fly);
        steps.addAction(spin);
        first.queues.put(7, steps);
        player.showScene(null, true);

        // The view is 400x400 and the slide 100x100: view (40, 40) is slide (10, 10).
        assertSame(top, player.hitTest(40, 40));
        assertSame(under, player.hitTest(300, 300));
        assertNull(player.hitTest(-1, 40));

        // A tap on an element with steps calls its onClick and runs the next step of its queue;
        // after two taps both actions are spent.
        assertTrue(player.handleClick(top));
        assertEquals(1, top.clicks);
        assertTrue(player.handleClick(top));
        assertFalse(steps.hasNext());
        // A third tap starts the steps over.
        assertTrue(player.handleClick(top));
        assertTrue(steps.hasNext());
        // Starting the steps over counts as one repeat of the first action.
        assertEquals(1, fly.getRepeatCount());
        assertFalse("no steps for the element below", player.handleClick(under));
    }

    @Test
    public void theTickerFiresEvery40MillisecondsAndOnceMoreOnStop() {
        List<Long> ticks = new ArrayList<>();
        FrameTicker ticker = new FrameTicker();
        // Ticks record uptime milliseconds, so the expected values are the start time plus
        // multiples of 40.
        ticker.setInterval(10);
        ticker.setListener(ticks::add);
        long start = SystemClock.uptimeMillis();
        ticker.start();
        // The run at start comes less than 10 ms after the start and is skipped.
        assertTrue(ticks.isEmpty());
        idle(120);
        assertEquals(Arrays.asList(start + 40, start + 80, start + 120), ticks);
        // Stopping fires one last tick, the fourth; no tick follows however long the looper idles.
        ticker.stop();
        assertEquals(4, ticks.size());
        idle(200);
        assertEquals(4, ticks.size());
    }

    @Test
    public void theViewportFitsTheSlideCentredAndMapsBothWays() {
        FrameRenderer.ViewportTransform viewport = new SceneScheduler(null).controller.matrices;
        // A 100 by 100 slide in a 1080 by 1920 view scales by 10.8 to a 1080 square, centred with
        // (1920 - 1080) / 2 = 420 above and below.
        viewport.fitContent(1080, 1920, 100, 100);
        assertEquals(new RectF(0, 420, 1080, 1500), viewport.getBounds());
        // The view centre maps to the slide centre, and the slide's corner (100, 0) maps back to
        // the fitted rectangle's corner (1080, 420).
        PointF slide = viewport.toContentPoint(540, 960);
        assertEquals(50f, slide.x, 0.01f);
        assertEquals(50f, slide.y, 0.01f);
        PointF view = viewport.toViewPoint(100, 0);
        assertEquals(1080f, view.x, 0.01f);
        assertEquals(420f, view.y, 0.01f);
        float[] values = new float[9];
        // 540 is half the 1080 fitted width, and the expected scale is 0.5.
        viewport.getFitMatrix(540, 540).getValues(values);
        assertEquals(0.5f, values[Matrix.MSCALE_X], 0.001f);
        // Empty sizes count as 1 instead of dividing by zero.
        viewport.fitContent(0, 0, 0, 0);
        assertEquals(new RectF(0, 0, 1, 1), viewport.getBounds());
    }
}
