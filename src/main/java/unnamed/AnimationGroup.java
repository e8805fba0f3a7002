package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Runs its children in parallel on the group's clock, optionally offsetting each child's time by a
 * stagger.
 */
public final class AnimationGroup extends Action {
    public ArrayList<Action> children = new ArrayList<>();
    public long staggerOffset = 0L;
    public boolean reverseStagger = false;
    private boolean allChildrenDone = false;

    public AnimationGroup(int i, int i2, ActionQueue actionQueue) {
        super(i, i2, actionQueue);
    }

    @Override
    public final boolean update(long j, AnimationController animationController) {
        boolean z;
        if (this.pendingStart) {
            this.pendingStart = false;
            setStartTime(j);
        }
        boolean z2 = false;
        int i = 0;
        for (int i2 = 0; i2 < this.children.size(); i2++) {
            Action action = this.children.get(i2);
            // Forward stagger delays child i by (i + 1) * staggerOffset: with 50, child 2 sees j -
            // 150. Children whose shifted time is before their start are skipped.
            long j2 = this.staggerOffset == 0 ? j :
                    this.reverseStagger ? j - (((long) (this.children.size() - i2)) * this.staggerOffset) : j - (((long) (i2 + 1)) * this.staggerOffset);
            if (j2 >= action.startTime) {
                // Finished children are pinned to their exact end time and counted toward
                // completion.
                if (action.hasReachedEnd(j2)) {
                    z2 |= action.updateAt(action.startTime + action.duration);
                    i++;
                } else {
                    z2 |= action.updateAt(j2);
                }
            }
        }
        // An empty group counts as all children done.
        if (i == this.children.size()) {
            this.allChildrenDone = true;
            z = true;
        } else {
            z = false;
        }
        if (super.hasReachedEnd(j)) {
            if (this.duration == Long.MAX_VALUE) {
                z2 |= super.updateAt(j);
            } else {
                // the completion check below uses the clamped end time
                j = this.startTime + this.duration;
                z2 |= super.updateAt(j);
            }
        } else {
            z2 |= super.updateAt(j);
        }
        if (super.hasReachedEnd(j) && z) {
            super.complete(animationController);
        }
        return z2;
    }

    @Override
    public final void pause(long j) {
        super.pause(j);
        // Children pause with the group so their start times shift by the same interval on resume.
        Iterator<Action> it = this.children.iterator();
        while (it.hasNext()) {
            it.next().pause(j);
        }
    }

    @Override
    public final void resume(long j) {
        super.resume(j);
        Iterator<Action> it = this.children.iterator();
        while (it.hasNext()) {
            it.next().resume(j);
        }
    }

    @Override
    protected final boolean checkDone(long j) {
        return super.hasReachedEnd(j) && this.allChildrenDone;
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
            // Children never self-start; the group's setStartTime passes its own start to each.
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
            action.setStatus(0);
        }
    }

    @Override
    public final void rewind() {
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
    public final void setStartTime(long j) {
        super.setStartTime(j);
        Iterator<Action> it = this.children.iterator();
        while (it.hasNext()) {
            it.next().setStartTime(j);
        }
    }
}
