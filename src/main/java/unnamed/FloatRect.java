package unnamed;

/**
 * Stores edges; width and height are derived from them.
 */
public class FloatRect extends PendingEntry implements Rect {
    public static class FloatRectPool extends PendingEntryPool {
        @Override
        public void reset(PendingEntry item) {
            resetRect((FloatRect) item);
        }

        public void resetRect(FloatRect rect) {
            super.reset(rect);

            rect.setEmpty();
        }

        @Override
        public ListEntry create() {
            return createRect();
        }

        public FloatRect createRect() {
            return new FloatRect(true);
        }

        @Override
        public void onRecycle(ListEntry item) {
            resetRect((FloatRect) item);
        }
    }

    private static final FloatRectPool POOL = new FloatRectPool();

    /** An empty rect from the shared pool; recycle hands it back. */
    public static FloatRect obtain() {
        return (FloatRect) POOL.obtain();
    }

    /** Whether the two rects share some area. */
    public static boolean intersects(FloatRect a, FloatRect b) {
        return a.left < b.right && b.left < a.right && a.top < b.bottom && b.top < a.bottom;
    }

    public static void copyToRect(FloatRect io, Rect input) {
        io.left = input.getLeft();
        io.top = input.getTop();
        io.right = input.getRight();
        io.bottom = input.getBottom();
    }

    protected float top;

    protected float left;

    protected float bottom;

    protected float right;

    public FloatRect() {
        this(false);
    }

    @Override
    public final void setRect(Rect rect) {
        top = rect.getTop();
        left = rect.getLeft();
        right = rect.getRight();
        bottom = rect.getBottom();
    }

    @Override
    public final float getRight() {
        return right;
    }

    @Override
    public final float getBottom() {
        return bottom;
    }

    /**
     * An input with l >= r or t >= b is ignored. If this rect is itself empty it takes the input's
     * edges, so the origin is never included by accident. Example: (0, 0, 0, 0) united with (5, 5,
     * 10, 10) gives (5, 5, 10, 10).
     */
    @Override
    public final void unionWith(Rect rect) {
        final float l = rect.getLeft(), t = rect.getTop(), r = rect.getRight(), b = rect.getBottom();

        if ((l < r) && (t < b)) {
            if ((left < right) && (top < bottom)) {
                if (left > l)
                    left = l;

                if (top > t)
                    top = t;

                if (right < r)
                    right = r;

                if (bottom < b)
                    bottom = b;
            } else {
                left = l;
                top = t;
                right = r;
                bottom = b;
            }
        }
    }

    /**
     * True for a rect with no area: right not past left, or bottom not past top.
     */
    public final boolean isEmpty() {
        return left >= right || top >= bottom;
    }

    /**
     * Left and top edges included, right and bottom edges left out.
     */
    public final boolean contains(float x, float y) {
        return left < right && top < bottom && x >= left && x < right && y >= top && y < bottom;
    }

    /**
     * Scales every edge about the origin.
     */
    public final void scale(float sx, float sy) {
        left *= sx;
        right *= sx;
        top *= sy;
        bottom *= sy;
    }

    public final float centerX() {
        return (left + right) * 0.5f;
    }

    public final float centerY() {
        return (top + bottom) * 0.5f;
    }

    @Override
    public final void setBottom(float f) {
        bottom = f;
    }

    @Override
    public final void setLeft(float f) {
        left = f;
    }

    @Override
    public final void setTop(float f) {
        top = f;
    }

    @Override
    public final void setRight(float f) {
        right = f;
    }

    @Override
    public final float getLeft() {
        return left;
    }

    @Override
    public final float getTop() {
        return top;
    }

    @Override
    public final float height() {
        return bottom - top;
    }

    /** Moves the sides in by dx and dy (out for negative values). */
    public final void inset(float dx, float dy) {
        left += dx;
        top += dy;
        right -= dx;
        bottom -= dy;
    }

    /** Grows the rect by dx on the left and right and dy on the top and bottom. */
    public final void expand(float dx, float dy) {
        left -= dx;
        top -= dy;
        right += dx;
        bottom += dy;
    }

    @Override
    public final void offset(float dx, float dy) {
        left += dx;
        right += dx;
        top += dy;
        bottom += dy;
    }

    @Override
    public final void offsetTo(float left, float top) {
        offset(left - this.left, top - this.top);
    }

    /**
     * Pool-created rects pass true; the public constructors pass false.
     */
    public FloatRect(boolean pool) {
        super(pool);
    }

    @Override
    public final void recycle() {
    }

    public final void set(FloatRect rect) {
        set(rect.left, rect.top, rect.right, rect.bottom);
    }

    @Override
    public final void set(float l, float t, float r, float b) {
        top = t;
        left = l;
        right = r;
        bottom = b;
    }

    @Override
    public final void setEmpty() {
        right = left = top = bottom = 0.0f;
    }

    @Override
    public final void setHeight(float f) {
        bottom = top + f;
    }

    @Override
    public final void setWidth(float f) {
        right = left + f;
    }

    @Override
    public String toString() {
        return "TypoRect(" + left + ", " + top + ", " + right + ", " + bottom + ")";
    }

    @Override
    public final float width() {
        return right - left;
    }

    public FloatRect(float l, float t, float r, float b) {
        this(false);

        top = t;
        left = l;
        bottom = b;
        right = r;
    }

    public FloatRect(Rect source) {
        this(false);

        top = source.getTop();
        left = source.getLeft();
        right = source.getRight();
        bottom = source.getBottom();
    }

    /** Shrinks this rect to its overlap with r; false, leaving it unchanged, when they don't overlap. */
    public final boolean intersect(FloatRect r) {
        if (!intersects(this, r)) return false;
        set(Math.max(left, r.left), Math.max(top, r.top), Math.min(right, r.right), Math.min(bottom, r.bottom));
        return true;
    }

    /** Lets go of the rects kept for reuse. */
    public static void clearPool() {
        POOL.clear();
    }

    /** Whether the rect from left, top to right, bottom shares some area with this one. */
    public final boolean intersects(float l, float t, float r, float b) {
        return left < r && l < right && top < b && t < bottom;
    }
}
