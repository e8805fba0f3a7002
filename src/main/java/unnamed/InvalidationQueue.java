package unnamed;

import java.util.ArrayList;

/**
 * The changes of a document waiting to be laid out (shared with the layout's strategies), and the
 * parts that are told of each change as it is queued.
 */
public final class InvalidationQueue {
    private final FrameCache frameCache;
    private final PendingSet<Invalidation> pending;
    private final ArrayList<LayoutTarget> targets = new ArrayList<LayoutTarget>();

    public InvalidationQueue(FrameCache frameCache, PendingSet<Invalidation> pending, FrameState frameState, MetricsCache metricsCache) {
        this.frameCache = frameCache;
        this.pending = pending;
    }

    public boolean register(LayoutTarget target) {
        return !targets.contains(target) && targets.add(target);
    }

    public void unregister(LayoutTarget target) {
        targets.remove(target);
    }

    public void post(Invalidation change) {
        pending.add(change);
        for (LayoutTarget target : new ArrayList<LayoutTarget>(targets)) {
            target.onLayoutChanged(change);
        }
    }

    /** Drops the waiting changes and the parts told of them. */
    public void clear() {
        frameCache.recycle(pending);
        targets.clear();
    }
}
