/*
 * Exercises ScaleView's touch handling through a minimal subclass. Its content bounds are the
 * whole view, and its swipe hook only records a direction. Events are built as multi-pointer
 * MotionEvents on a clock that advances 100 ms per event, and are dispatched one by one in order.
 * The checks cover which moves count as swipes, pinch zoom with its settling after release,
 * panning clamped to the slide's edges, and the snap to a zoom step when the fingers lift during a
 * fast spread.
 */
package cn.norvavio.show.player;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScaleViewTest {
    /** A player view showing a slide that fills it. */
    static final class Player extends ScaleView {
        /**
         * Records "next" when the finger ended left of where it went down, otherwise "previous".
         */
        final List<String> swipes = new ArrayList<>();

        Player() {
            super(RuntimeEnvironment.getApplication(), null, 0);
        }

        void drawBackground(Canvas canvas) {
        }

        void drawContent(Canvas canvas) {
        }

        void drawForeground(Canvas canvas) {
        }

        void onGestureEnd(MotionEvent e) {
        }

        void onPointerEvent(int action, MotionEvent... events) {
        }

        void onSwipe(MotionEvent down, MotionEvent up) {
            swipes.add(up.getX() < down.getX() ? "next" : "previous");
        }

        /**
         * Always true, so no gesture is refused.
         */
        boolean canInteract() {
            return true;
        }

        /**
         * At scale 1 the slide exactly fills the 400 x 300 view, and this sets the pan limits used
         * below.
         */
        RectF getContentBounds() {
            return new RectF(0, 0, getWidth(), getHeight());
        }

        void onTouchDown() {
        }

        void onTouchUp() {
        }
    }

    private Player player;
    /**
     * Event clock in milliseconds; each touch adds 100, so the view sees steadily increasing event
     * times while every downTime stays 0.
     */
    private long time;

    @Before
    public void layOut() {
        player = new Player();
        player.layout(0, 0, 400, 300);
    }

    /**
     * Builds one event at the next clock tick, dispatches it, then recycles it, because
     * MotionEvent.obtain hands out pooled instances.
     */
    private void touch(int action, float... xy) {
        time += 100;
        MotionEvent e = fingers(0, time, action, xy);
        player.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Fingers pressing at the points xy (x, y of each). */
    public static MotionEvent fingers(long downTime, long eventTime, int action, float... xy) {
        // Each x, y pair becomes one pointer, with ids 0, 1, ... in pair order; integer division
        // drops an odd trailing value, so four numbers give two pointers.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // The trailing arguments are metaState 0, buttonState 0, x and y precision 1, deviceId 0,
        // edgeFlags 0, source 0 and flags 0.
        return MotionEvent.obtain(downTime, eventTime, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Down and up actions for the second pointer: index 1 is shifted into the action's
     * pointer-index bits.
     */
    private static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    private static final int SECOND_UP = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

    /**
     * A one-finger drag from (300, 150) in two equal steps, then a release at the end point, each
     * event 100 ms after the last.
     */
    private void swipe(float dx, float dy) {
        touch(MotionEvent.ACTION_DOWN, 300, 150);
        touch(MotionEvent.ACTION_MOVE, 300 + dx / 2, 150 + dy / 2);
        touch(MotionEvent.ACTION_MOVE, 300 + dx, 150 + dy);
        touch(MotionEvent.ACTION_UP, 300 + dx, 150 + dy);
    }

    @Test
    public void mostlyLevelMovesSwipeToTheNextOrPreviousSlide() {
        // Left by 250 and level gives "next"; right by 250 and down by 100 is still mostly
        // horizontal and gives "previous"; down by 250 with only 100 sideways records nothing.
        // None of these swipes changes the scale.
        swipe(-250, 0);
        swipe(250, 100);
        swipe(-100, 250);
        assertEquals(List.of("next", "previous"), player.swipes);
        assertEquals(1f, player.getScale(), 0f);
    }

    @Test
    public void aPinchZoomsWithinItsLimitsAndAZoomedSlidePansToItsEdges() {
        // Slow spread from a span of 100 to 150: 1.5, kept on release.
        touch(MotionEvent.ACTION_DOWN, 150, 150);
        touch(SECOND_DOWN, 150, 150, 250, 150);
        touch(MotionEvent.ACTION_MOVE, 150, 150, 250, 150);
        touch(MotionEvent.ACTION_MOVE, 150, 150, 270, 150);
        // Repeating the same span leaves the fingers still just before the second one lifts.
        touch(MotionEvent.ACTION_MOVE, 150, 150, 300, 150);
        touch(MotionEvent.ACTION_MOVE, 150, 150, 300, 150);
        touch(SECOND_UP, 150, 150, 300, 150);
        touch(MotionEvent.ACTION_UP, 150, 150);
        assertEquals(1.5f, player.getScale(), 0.001f);

        // A drag far to the right stops where the slide's left edge meets the view's.
        touch(MotionEvent.ACTION_DOWN, 100, 150);
        touch(MotionEvent.ACTION_MOVE, 150, 150);
        touch(MotionEvent.ACTION_MOVE, 400, 150);
        touch(MotionEvent.ACTION_UP, 400, 150);
        assertEquals(100f, player.getOffset().x, 0.001f);
        assertEquals(0f, player.getOffset().y, 0.001f);

        // Closing the fingers below 1.0 shows while they are down, and settles back at 1.0.
        player.setScale(1f);
        touch(MotionEvent.ACTION_DOWN, 100, 150);
        touch(SECOND_DOWN, 100, 150, 300, 150);
        touch(MotionEvent.ACTION_MOVE, 100, 150, 300, 150);
        touch(MotionEvent.ACTION_MOVE, 100, 150, 200, 150);
        touch(MotionEvent.ACTION_MOVE, 100, 150, 120, 150);
        assertEquals(0.4f, player.getScale(), 0.001f);
        touch(MotionEvent.ACTION_MOVE, 100, 150, 120, 150);
        // Lifting the second finger settles the scale back to 1 and the horizontal offset back to
        // 0.
        touch(SECOND_UP, 100, 150, 120, 150);
        assertEquals(1f, player.getScale(), 0.001f);
        assertEquals(0f, player.getOffset().x, 0.001f);
    }

    @Test
    public void fingersLiftedWhileSpreadingFastSnapToTheNextZoomStep() {
        // The span grows from 100 to 180 in a single 100 ms move, and the second finger lifts at a
        // span of 250; the resulting scale is 2.5.
        touch(MotionEvent.ACTION_DOWN, 150, 150);
        touch(SECOND_DOWN, 150, 150, 250, 150);
        touch(MotionEvent.ACTION_MOVE, 150, 150, 250, 150);
        touch(MotionEvent.ACTION_MOVE, 150, 150, 330, 150);
        touch(SECOND_UP, 150, 150, 400, 150);
        assertEquals(2.5f, player.getScale(), 0.001f);
    }
}
