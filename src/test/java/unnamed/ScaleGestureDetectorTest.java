/*
 * Feeds a ScaleGestureDetector hand-built two-finger events and logs each listener callback as a
 * string in calls. A single assertion can therefore check both which callbacks ran and their
 * order. The fingers spread by steps that are reported, too small to report, and made at reduced
 * pressure, before one finger lifts.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScaleGestureDetectorTest {
    private final List<String> calls = new ArrayList<>();

    /**
     * Pointers 0 and 1 sit at the given x values, both at y 200 with the same pressure; down time
     * is 0 and event time 10.
     */
    private static MotionEvent two(int action, float x0, float x1, float pressure) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        float[] xs = {x0, x1};
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 200;
            coords[i].pressure = pressure;
        }
        return MotionEvent.obtain(0, 10, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void pinchReportsScaleFactorWithHysteresisAndPressureGate() {
        ScaleGestureDetector d = new ScaleGestureDetector(RuntimeEnvironment.getApplication(),
                new ScaleGestureDetector.ZoomListener() {
                    public boolean onScaleBegin(ScaleGestureDetector detector) {
                        calls.add("begin");
                        return true;
                    }

                    public boolean onScale(ScaleGestureDetector detector) {
                        calls.add("scale " + detector.getScaleFactor() + " at " + detector.focusX);
                        return true;
                    }

                    public void onScaleEnd() {
                        calls.add("end");
                    }
                });
        // The first two-finger move, 100 apart, starts the gesture and records begin.
        d.onTouchEvent(two(MotionEvent.ACTION_MOVE, 100, 200, 1));
        assertTrue(d.inProgress);
        // The span grows from 100 to 120, giving the reported factor 1.2 with focus 150, the
        // midpoint of 90 and 210.
        d.onTouchEvent(two(MotionEvent.ACTION_MOVE, 90, 210, 1));
        // Widening by only 4, from 120 to 124, is not reported: onTouchEvent returns false and no
        // scale call is logged.
        assertFalse(d.onTouchEvent(two(MotionEvent.ACTION_MOVE, 88, 212, 1)));
        // At pressure 0.5 the spread to 140 produces no scale callback.
        d.onTouchEvent(two(MotionEvent.ACTION_MOVE, 80, 220, 0.5f));
        // Pointer index 1 sits in the action's upper bits. Lifting it ends the gesture and leaves
        // the focus on the remaining pointer at x 80.
        d.onTouchEvent(two(MotionEvent.ACTION_POINTER_UP | 1 << 8, 80, 220, 0.5f));
        assertEquals("[begin, scale 1.2 at 150.0, end]", calls.toString());
        assertEquals(80, d.focusX, 0);
        assertFalse(d.inProgress);
    }
}
