package unnamed;

/** Hands the invalidations that a layout has applied back, so that they are not applied again. */
public final class FrameCache {
    public void recycle(PendingSet<Invalidation> pending) {
        pending.clear();
    }
}
