package unnamed;

import java.util.ArrayList;

/**
 * One step of a slide's animation timeline: it runs its animators over its duration (repeats and
 * reversal from BaseAnimation) on the frame clock of an AnimationController. The clock starts at the
 * first update after init unless a group starts it. The queue is the one the action was taken from.
 */
public class Action extends BaseAnimation {
    public final int type;
    public final int trigger;
    public final ActionQueue queue;
    boolean pendingStart = true;
    final ArrayList<Animator2> animators = new ArrayList<>();

    public Action(int type, int trigger, ActionQueue queue) {
        this.type = type;
        this.trigger = trigger;
        this.queue = queue;
    }

    public final void add(Animator2 animator) {
        animators.add(animator);
    }

    /** Advances the action to clock time now; true when something it animates changed. */
    public boolean update(long now, AnimationController controller) {
        if (this.pendingStart) {
            this.pendingStart = false;
            setStartTime(now + getStartDelay());
        }
        if (now < this.startTime) {
            return false;
        }
        boolean changed = updateAt(hasReachedEnd(now) ? this.startTime + getTotalDuration() : now);
        if (checkDone(now)) {
            complete(controller);
        }
        return changed;
    }

    /** True once time t lies at or past the end of all repeats; an endless action never ends. */
    public boolean hasReachedEnd(long t) {
        long total = getTotalDuration();
        return total != Long.MAX_VALUE && this.startTime != Long.MAX_VALUE && t - this.startTime >= total;
    }

    /**
     * Applies the progress at time t to the animators. Within each repeat progress runs 0 to 1; a
     * reversed action plays every second run backwards, so it ends where it began.
     */
    public boolean updateAt(long t) {
        if (this.startTime == Long.MAX_VALUE || t < this.startTime) {
            return false;
        }
        long elapsed = getElapsedTime(t);
        float progress;
        if (hasReachedEnd(t)) {
            progress = this.reversed ? 0f : 1f;
        } else {
            long run = elapsed / this.duration;
            progress = (float) (elapsed % this.duration) / this.duration;
            if (this.reversed && run % 2 == 1) {
                progress = 1f - progress;
            }
        }
        boolean changed = false;
        for (Animator2 animator : this.animators) {
            changed |= animator.update(progress);
        }
        return changed;
    }

    protected boolean checkDone(long t) {
        return hasReachedEnd(t);
    }

    /** Marks the action finished once and hands it back to the controller. */
    public void complete(AnimationController controller) {
        if (!isFinished()) {
            setStatus(2);
            if (controller != null) {
                controller.onActionComplete(this);
            }
        }
    }

    /** A finished action has nothing left to continue. */
    public final boolean canResume(AnimationController controller) {
        return !isFinished();
    }

    public void onStart() {
        setStatus(1);
    }

    public void onEnd() {
    }

    /** Jumps to the end: the animators take their final values. */
    public void finish() {
        if (this.startTime != Long.MAX_VALUE) {
            updateAt(this.startTime + getTotalDuration());
        }
        setStatus(2);
    }

    protected void init() {
        this.pendingStart = true;
        setStatus(0);
        for (Animator2 animator : this.animators) {
            animator.init();
        }
    }

    /** Back to the start; the animators write their initial values back. */
    public void reset() {
        detach(true);
    }

    /** Back to the start; each target resets itself. */
    public void rewind() {
        detach(false);
    }

    private void detach(boolean clear) {
        setStartTime(Long.MAX_VALUE);
        this.pendingStart = true;
        setStatus(0);
        for (Animator2 animator : this.animators) {
            animator.detach(clear);
            animator.init();
        }
    }
}
