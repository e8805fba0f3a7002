/*
 * Runs a list of child actions as one action. Each update stamps the start time on the first call,
 * drives every child at a possibly staggered time, then updates the group itself, and completes it
 * through the controller once both its own time and every child have ended. Pause, resume, start,
 * end, finish, init, reset, rewind and start-time changes are forwarded to each child after the
 * group's own handling, so children share the group's clock and lifecycle. allChildrenDone carries
 * the result of the last update into checkDone, and reset and rewind clear it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class AnimationGroup extends Action {
    public ArrayList<Action> children = new ArrayList<>();
    public long staggerOffset = 0L;
    public boolean reverseStagger = false;
    private boolean allChildrenDone = false;

    public AnimationGroup(int type, int trigger, ActionQueue actionQueue) {
        super(type, trigger, actionQueue);
    }

    @Override
    public final boolean update(long now, AnimationController animationController) {
        boolean allDone;
        // On the first update the group's setStartTime also stamps every child with now, so
        // children and group begin together.
        if (this.pendingStart) {
            this.pendingStart = false;
            setStartTime(now);
        }
        boolean changed = false;
        int doneCount = 0;
        for (int index = 0; index < this.children.size(); index++) {
            Action action = this.children.get(index);
            // Forward stagger delays child index by (index + 1) * staggerOffset: with 50, child 2 sees now -
            // 150. Children whose shifted time is before their start are skipped.
            long childTime = this.staggerOffset == 0 ? now :
                    this.reverseStagger ? now - (((long) (this.children.size() - index)) * this.staggerOffset) : now - (((long) (index + 1)) * this.staggerOffset);
            // Reverse stagger delays by (size - index) * staggerOffset instead: with 3 children
            // and 50, child 0 sees now - 150 and child 2 sees now - 50. A skipped child does not
            // count toward doneCount, so the group cannot finish while any child is still waiting.
            if (childTime >= action.startTime) {
                // A child past its end is updated at exactly startTime + duration, so it lands on
                // its final state rather than overshooting, and counts as done.
                if (action.hasReachedEnd(childTime)) {
                    changed |= action.updateAt(action.startTime + action.duration);
                    doneCount++;
                } else {
                    changed |= action.updateAt(childTime);
                }
            }
        }
        // With no children doneCount 0 equals size 0, so an empty group counts as done as soon as
        // its own time ends.
        if (doneCount == this.children.size()) {
            this.allChildrenDone = true;
            allDone = true;
        } else {
            allDone = false;
        }
        if (super.hasReachedEnd(now)) {
            // An unbounded duration cannot be clamped, since startTime + Long.MAX_VALUE would
            // overflow, so the group updates at now instead.
            if (this.duration == Long.MAX_VALUE) {
                changed |= super.updateAt(now);
            } else {
                // the completion check below uses the clamped end time
                now = this.startTime + this.duration;
                changed |= super.updateAt(now);
            }
        } else {
            changed |= super.updateAt(now);
        }
        // Completion needs both the group's own end and every child done in this same update.
        if (super.hasReachedEnd(now) && allDone) {
            super.complete(animationController);
        }
        // changed ORs every updateAt result, telling the caller whether any child or the group
        // itself moved.
        return changed;
    }

    @Override
    public final void pause(long now) {
        // Children get the same pause time, so a later resume shifts each child by the same paused
        // span as the group.
        super.pause(now);
        Iterator<Action> it = this.children.iterator();
        while (it.hasNext()) {
            it.next().pause(now);
        }
    }

    @Override
    public final void resume(long now) {
        super.resume(now);
        Iterator<Action> it = this.children.iterator();
        while (it.hasNext()) {
            it.next().resume(now);
        }
    }

    @Override
    protected final boolean checkDone(long now) {
        // Reads the flag from the last update rather than rechecking the children, so it reflects
        // their state as of that update.
        return super.hasReachedEnd(now) && this.allChildrenDone;
    }

    @Override
    public final void onStart() {
        super.onStart();
        Iterator<Action> it = this.children.iterator();
        while (it.hasNext()) {
            it.next().onStart();
        }
    }

    @Override
    public final void onEnd() {
        super.onEnd();
        Iterator<Action> it = this.children.iterator();
        while (it.hasNext()) {
            it.next().onEnd();
        }
    }

    @Override
    public final void finish() {
        super.finish();
        Iterator<Action> it = this.children.iterator();
        while (it.hasNext()) {
            it.next().finish();
        }
    }

    @Override
    protected final void init() {
        super.init();
        Iterator<Action> it = this.children.iterator();
        while (it.hasNext()) {
            Action action = it.next();
            action.init();
            // Children's start times come through the group's setStartTime, so their pendingStart
            // flag is cleared after init.
            action.pendingStart = false;
        }
    }

    @Override
    public final void reset() {
        super.reset();
        this.allChildrenDone = false;
        Iterator<Action> it = this.children.iterator();
        while (it.hasNext()) {
            Action action = it.next();
            action.reset();
            action.pendingStart = false;
            // Each child goes back to status 0 so a replay starts from scratch.
            action.setStatus(0);
        }
    }

    @Override
    public final void rewind() {
        // Only the group's own call differs from reset; the children get the same reset,
        // pendingStart and status handling.
        super.rewind();
        this.allChildrenDone = false;
        Iterator<Action> it = this.children.iterator();
        while (it.hasNext()) {
            Action action = it.next();
            action.reset();
            action.pendingStart = false;
            action.setStatus(0);
        }
    }

    @Override
    public final void setStartTime(long time) {
        super.setStartTime(time);
        Iterator<Action> it = this.children.iterator();
        while (it.hasNext()) {
            it.next().setStartTime(time);
        }
    }
}
