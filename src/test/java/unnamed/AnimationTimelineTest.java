/*
 * Drives one AnimationController by hand through tick(time) calls and checks how Action,
 * AnimationGroup, DelayAction and ActionQueue turn clock time into the progress passed to each
 * animator's step. Track keeps every progress value it receives. The controller's listener appends
 * to heard, so a test can assert when "step done" or a status change arrives. Each action is built
 * with a throwaway ActionQueue(-1) and is either enqueued on the controller or set as its delay
 * action. In the timing tests, elapsed time counts from the first tick.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class AnimationTimelineTest {
    /** Keeps the progress of each step. */
    static final class Track extends Animator2 {
        final List<Float> seen = new ArrayList<>();

        @Override
        protected boolean step(float progress) {
            seen.add(progress);
            return true;
        }

        float last() {
            // This throws if the track was never stepped, which is why the group test checks that
            // a track's seen list is empty instead.
            return seen.get(seen.size() - 1);
        }
    }

    private final List<String> heard = new ArrayList<>();

    private final AnimationController controller = new AnimationController(new AnimationController.ControllerListener() {
        public void onDisplayChanged(boolean paused) {
            heard.add("step done");
        }

        public void onStatusChanged(int status) {
            heard.add("status " + status);
        }

        public void onStopped() {
        }

        public void notifyFinished() {
        }
    });

    private static Action action(long duration, Track track) {
        // The ActionQueue(-1) passed here is the kind that the first test expects to report
        // isUnbound.
        Action action = new Action(1, 1, new ActionQueue(-1));
        action.setDuration(duration);
        action.add(track);
        return action;
    }

    @Test
    public void theQueueHandsOutItsActionsInOrderUntilReset() {
        // nextAction hands out actions in the order they were added, and hasNext turns false once
        // all have been taken.
        ActionQueue queue = new ActionQueue(4);
        assertFalse(queue.hasNext());
        Track track = new Track();
        Action first = action(100, track);
        Action second = action(100, new Track());
        queue.addAction(first);
        queue.addAction(second);
        assertSame(first, queue.nextAction());
        assertSame(second, queue.nextAction());
        assertFalse(queue.hasNext());
        // Running the first action to 50 of its 100 ms gives reset a started action to rewind.
        controller.enqueue(first);
        controller.tick(0);
        controller.tick(50);
        // Besides rewinding the queue's position, reset is expected to return each action to its
        // start: not finished, with its track inactive.
        queue.reset();
        assertSame(first, queue.nextAction());
        // Reset also puts the actions back to their start.
        assertFalse(first.isFinished());
        assertFalse(track.isActive());
        assertTrue(new ActionQueue(-1).isUnbound());
    }

    @Test
    public void stepsRunOnTheClockAndReversedRunsPlayBack() {
        Track track = new Track();
        Action action = action(200, track);
        action.setRepeatCount(2);
        action.setReversed(true);
        // Each repeat plays forward and then backward, so 2 repeats × 2 directions × 200 ms = 800.
        assertEquals(800, action.getTotalDuration());
        controller.setEnabled(false);
        controller.enqueue(action);
        assertFalse(controller.isReady());
        // The tick at 1000 starts the clock; at 1100, 100 of 200 ms have passed, giving progress
        // 0.5.
        controller.tick(1000);
        controller.tick(1100);
        assertEquals(0.5f, track.last(), 0.001f);
        // At 250 ms elapsed, the backward run is 50 ms in, so progress is 1 − 50/200 = 0.75.
        controller.tick(1250);
        // The second run goes backwards.
        assertEquals(0.75f, track.last(), 0.001f);

        // A pause holds the clock: 300 ms paused add nothing.
        controller.pause();
        // A tick made while paused returns false, and the clock stays held at 1250.
        assertFalse(controller.tick(1400));
        controller.tick(1550);
        controller.resume();
        // 1600 − 1000 − 300 paused = 300 ms, which is 100 ms into the backward run: 1 − 0.5 = 0.5.
        controller.tick(1600);
        assertEquals(0.5f, track.last(), 0.001f);
        assertTrue(heard.isEmpty());
        // 2100 − 1000 − 300 = 800 ms, the full total, so the action ends at progress 0 and the
        // listener hears "step done" once.
        controller.tick(2100);
        assertEquals(0f, track.last(), 0.001f);
        assertTrue(action.isFinished());
        assertEquals(Arrays.asList("step done"), heard);
        assertTrue(controller.isReady());
    }

    @Test
    public void aGroupStaggersItsChildrenAndEndsWithTheLast() {
        AnimationGroup group = new AnimationGroup(1, 1, new ActionQueue(-1));
        group.setDuration(250);
        // The field is set directly; child i starts (i + 1) × 50 ms into the group's time.
        group.staggerOffset = 50;
        Track[] tracks = {new Track(), new Track(), new Track()};
        for (Track track : tracks) {
            group.children.add(action(100, track));
        }
        DelayAction entry = new DelayAction();
        entry.setDuration(1);
        controller.setDelayAction(entry);
        controller.enqueue(group);
        controller.tick(0);
        // At 100 ms, child 0 is at (100 − 50)/100 = 0.5, child 1 is at (100 − 100)/100 = 0, and
        // child 2, at −50, has not been stepped.
        controller.tick(100);
        // Child i sees the group's time less (i + 1) * 50.
        assertEquals(0.5f, tracks[0].last(), 0.001f);
        assertEquals(0f, tracks[1].last(), 0.001f);
        assertTrue(tracks[2].seen.isEmpty());
        controller.tick(200);
        // Child 0 would be at 150/100 but is held at 1.
        assertEquals(1f, tracks[0].last(), 0.001f);
        assertFalse(group.isFinished());
        assertTrue(heard.isEmpty());
        // Child 2 reaches (260 − 150)/100, held at 1, and 260 is past the group's 250 ms, so the
        // group ends.
        controller.tick(260);
        assertEquals(1f, tracks[2].last(), 0.001f);
        assertTrue(group.isFinished());
        // The entry ended first, the group last: the slide's steps are done.
        assertEquals(Arrays.asList("step done"), heard);
        assertTrue(controller.hasEnded());
    }

    @Test
    public void theSoundStepStartsItsPlayerOnce() {
        StartCounter sound0 = new StartCounter();
        List<Integer> starts = sound0.starts;
        SingleStepAnimator sound = new SingleStepAnimator();
        sound.gate = sound0;
        DelayAction entry = new DelayAction();
        entry.setDuration(100);
        entry.add(sound);
        controller.setDelayAction(entry);
        controller.tick(0);
        controller.tick(50);
        controller.tick(100);
        // Over three ticks of the 100 ms entry, the player is started exactly once, at position 0.
        assertEquals(Arrays.asList(0), starts);
        // The listener gets status 3 but no "step done".
        assertEquals(Arrays.asList("status 3"), heard);
        assertFalse(entry.canResume(controller));
    }

    /** A player that only keeps the positions it is started at. */
    static final class StartCounter implements Gate {
        /**
         * startPlayback is the only member that records anything; the others return fixed values
         * or do nothing.
         */
        final List<Integer> starts = new ArrayList<>();

        public void startPlayback(int position) { starts.add(position); }
        public boolean isReady() { return true; }
        public void pausePlayback() { }
        public boolean hasOverlay() { return false; }
        public int getStatus() { return 0; }
        public void resume() { }
        public void stop() { }
        public boolean hasSpan() { return false; }
        public boolean isValid() { return true; }
    }
}
