package unnamed;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorAnimationTest {
    /** Writes down what the animation sets and resets. */
    static final class Element implements PropertyTarget {
        final List<String> seen = new ArrayList<>();

        public void setValue(int index, int value) {
            seen.add(index + "=" + Integer.toHexString(value));
        }

        public void reset(int index) {
            seen.add(index + " reset");
        }
    }

    /** Runs the animator in a 100 ms action to its middle. */
    private static Action halfway(MultiStepAnimator animator) {
        Action action = new Action(1, 1, new ActionQueue(-1));
        action.setDuration(100);
        action.add(animator);
        AnimationController controller = new AnimationController(null);
        controller.setEnabled(false);
        controller.enqueue(action);
        controller.tick(0);
        controller.tick(50);
        return action;
    }

    @Test
    public void aColourChangeStepsEveryTargetThroughItsColourSpace() {
        MultiStepAnimator rgb = new MultiStepAnimator(3, new Ranges.IntRange(1, 0, 0), new Ranges.IntRange(0, 0, 1));
        Element first = new Element();
        Element second = new Element();
        rgb.items.add(first);
        rgb.items.add(second);
        Action action = halfway(rgb);
        // Halfway from red to blue in red, green and blue parts.
        assertEquals("3=" + Integer.toHexString(Color.rgb(128, 0, 128)), first.seen.get(first.seen.size() - 1));
        assertEquals(first.seen, second.seen);

        // Rewinding lets each element take its own value back; a reset writes the start colour.
        action.rewind();
        assertEquals("3 reset", first.seen.get(first.seen.size() - 1));
        action.reset();
        assertEquals("3=" + Integer.toHexString(Color.RED), first.seen.get(first.seen.size() - 1));

        // Through hue, halfway from red (0 degrees) to green (120) is yellow, not a dark olive.
        MultiStepAnimator hsl = new MultiStepAnimator(3, new Ranges.FloatRange(0, 1, 0.5f), new Ranges.FloatRange(120, 1, 0.5f));
        Element third = new Element();
        hsl.items.add(third);
        halfway(hsl);
        assertEquals("3=" + Integer.toHexString(Color.YELLOW), third.seen.get(third.seen.size() - 1));
    }
}
