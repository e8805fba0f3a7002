/*
 * Drives a NoteController's notes button through one slide-up and one slide-down of its 160 px
 * panel and reads the shown height that the animation reports through EventCenter. The panel
 * starts GONE, turns VISIBLE when it slides up, and is GONE again once the slide down has ended.
 * Time is moved by hand with getTransformation rather than by a running clock. The listener is
 * unregistered at the end, so it does not keep collecting from the same EventCenter instance in
 * later tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PlayNotesTest {
    @Test
    public void theNotesButtonSlidesThePanelInAndOutTellingItsShownHeight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NoteView notes = new NoteView(activity, null);
        FrameLayout panel = new FrameLayout(activity);
        panel.addView(notes);
        List<Integer> heights = new ArrayList<>();
        // Keeps the first argument of each height event, so the last entry is always the latest
        // shown height.
        EventCenter.EventListener listener = args -> heights.add((Integer) args[0]);
        EventCenter.getInstance().register(EventCenter.EventType.PlayNote_interpolatedtime_change, listener);
        NoteController controller = new NoteController(pageIndex -> { }, notes, panel);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals("This slide has no notes", controller.emptyNoteText);

        // Halfway up, half of the 160 px panel shows.
        controller.onClick(null);
        assertEquals(View.VISIBLE, panel.getVisibility());
        Animation up = panel.getAnimation();
        // The first sample at 1000 ms fixes the animation's start, as an Android Animation takes
        // its start time from the first frame. The second sample, 150 ms later, is the midpoint,
        // which gives 80 of the 160 px.
        up.getTransformation(1000, new Transformation());
        up.getTransformation(1150, new Transformation());
        assertEquals(Integer.valueOf(80), heights.get(heights.size() - 1));

        // Down again it ends hidden, with nothing of it showing.
        controller.onClick(null);
        Animation down = panel.getAnimation();
        // Sampling 300 ms after this animation's start reaches its end. Idling the main looper
        // then lets queued main-thread work run before the final height and the panel's visibility
        // are checked.
        down.getTransformation(2000, new Transformation());
        down.getTransformation(2300, new Transformation());
        ShadowLooper.idleMainLooper();
        assertEquals(Integer.valueOf(0), heights.get(heights.size() - 1));
        assertEquals(View.GONE, panel.getVisibility());
        EventCenter.getInstance().unregister(EventCenter.EventType.PlayNote_interpolatedtime_change, listener);
    }
}
