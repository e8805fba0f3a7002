package unnamed;

/**
 * Applies an action's progress (0 to 1) to what it animates. An animator is active from its first
 * step after init until it is detached.
 */
public abstract class Animator2 {
    private boolean active = false;

    public void init() {
        this.active = false;
    }

    public final boolean isActive() {
        return this.active;
    }

    final boolean update(float progress) {
        boolean changed = step(progress);
        this.active = true;
        return changed;
    }

    final void detach(boolean clear) {
        onDetach(clear);
        this.active = false;
    }

    protected void onDetach(boolean clear) {
    }

    protected abstract boolean step(float progress);
}
