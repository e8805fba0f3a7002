package unnamed;

import java.util.ArrayList;

/**
 * Plays one slide's actions on the frame clock: first its entry sequence (the transition, a
 * DelayAction), then each step handed in by a click or the next-step key. Steps run side by side
 * until each completes. While a step plays the controller takes no new input (disabled); when the
 * last one ends it is enabled again and the listener hears onDisplayChanged(false). The end of the
 * entry sequence with nothing else running is reported as status 3.
 */
public final class AnimationController {
    public interface ControllerListener {
        void onDisplayChanged(boolean paused);

        void onStatusChanged(int status);

        void onStopped();

        void notifyFinished();
    }

    private final ControllerListener listener;
    private final ArrayList<Action> running = new ArrayList<>();
    private DelayAction entry = null;
    private long clock = 0;
    private boolean paused = false;
    private boolean enabled = true;
    private boolean forward = true;

    public AnimationController(ControllerListener listener) {
        this.listener = listener;
    }

    public void setClock(long now) {
        this.clock = now;
    }

    public void setDelayAction(DelayAction action) {
        this.entry = action;
        if (action != null) {
            start(action);
        }
    }

    public void enqueue(Action action) {
        start(action);
    }

    private void start(Action action) {
        action.init();
        this.running.add(action);
        action.onStart();
        if (this.paused) {
            action.pendingStart = false;
            action.setStartTime(this.clock);
            action.pause(this.clock);
        }
    }

    /** Advances every running action to now; true when the frame changed. */
    public boolean tick(long now) {
        this.clock = now;
        if (this.paused) {
            return false;
        }
        boolean changed = false;
        for (Action action : new ArrayList<>(this.running)) {
            changed |= action.update(now, this);
        }
        return changed;
    }

    void onActionComplete(Action action) {
        this.running.remove(action);
        action.onEnd();
        if (!this.running.isEmpty()) {
            return;
        }
        this.enabled = true;
        if (action == this.entry) {
            this.listener.onStatusChanged(3);
        } else {
            this.listener.onDisplayChanged(false);
        }
    }

    public void pause() {
        if (!this.paused) {
            this.paused = true;
            for (Action action : this.running) {
                if (action.pendingStart) {
                    action.pendingStart = false;
                    action.setStartTime(this.clock);
                }
                action.pause(this.clock);
            }
        }
    }

    public void resume() {
        if (this.paused) {
            this.paused = false;
            for (Action action : this.running) {
                action.resume(this.clock);
            }
        }
    }

    public boolean isPaused() {
        return this.paused;
    }

    /** Nothing is playing, the entry sequence included. */
    public boolean isDone() {
        return this.running.isEmpty();
    }

    /** The entry sequence has played to its end. */
    public boolean hasEnded() {
        return this.entry == null || this.entry.isFinished();
    }

    /** Ready for the next step: enabled, not paused, nothing playing. */
    public boolean isReady() {
        return this.enabled && !this.paused && this.running.isEmpty();
    }

    /** The slide is still at its entry: its sequence has not played out. */
    public boolean isAtBoundary() {
        return !hasEnded();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isForward() {
        return this.forward;
    }

    /** Takes a new direction only while nothing plays; true when it was taken. */
    public boolean setForward(boolean forward) {
        if (!this.running.isEmpty()) {
            return false;
        }
        this.forward = forward;
        return true;
    }

    public void reset() {
        for (Action action : this.running) {
            action.reset();
        }
        this.running.clear();
        this.entry = null;
        this.paused = false;
        this.enabled = true;
        this.forward = true;
    }
}
