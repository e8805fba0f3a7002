package unnamed;

/**
 * A layer of the laid-out document (a line, a frame or a floating box): its bounds, and how the
 * runs placed on it are offset. An active layer in mode 2 places its runs from a set offset, less
 * its base offset.
 */
public class LayerRef {
    public final FloatRect bounds = new FloatRect();
    boolean active;
    int mode;
    float baseOffset;

    public final boolean isActive() {
        return active;
    }

    public final int mode() {
        return mode;
    }

    public final float baseOffset() {
        return baseOffset;
    }

    /** Records this layer and its bounds as the hit position. */
    public final void applyTo(HitPosition position) {
        position.layer = this;
        position.bounds.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }
}
