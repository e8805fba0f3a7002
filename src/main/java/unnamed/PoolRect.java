package unnamed;

/**
 * A scratch rectangle of the writer's renderers and hit testers, taken with obtain (or acquire)
 * and handed back with recycle once its values are read.
 */
public class PoolRect extends BoundsRect {
    public static PoolRect obtain() {
        return new PoolRect();
    }

    public static PoolRect acquire() {
        return obtain();
    }

    /** Rects are made afresh on obtain: there is nothing kept to let go of. */
    public static void clearPool() {
    }
}
