package unnamed;

/**
 * A point with float coordinates.
 */
public final class FloatPoint {
    public float x;
    public float y;

    public FloatPoint() {
    }

    public FloatPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public final void set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** A point to work with; give it back with recycle. */
    public static FloatPoint obtain() {
        return new FloatPoint();
    }

    public final void recycle() {
    }

    /** Points are not pooled: there is nothing kept to let go of. */
    public static void clearPool() {
    }
}
