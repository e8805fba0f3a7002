package unnamed;

/**
 * The layout of a thumbnail strip: the item size, the gap and where the first item lies, and the
 * range of items in sight (firstIndex to lastIndex, -1 when nothing is laid out); offsetX and
 * offsetY are the scroll applied to all of them.
 */
public final class ThumbSelector {
    public int firstIndex = -1;
    public int lastIndex = -1;
    public int offsetX;
    public int offsetY;
    public int gap;
    private final ThumbSlideBase grid;
    private int originX;
    private int x;
    private int y;
    private int itemWidth;
    private int itemHeight;
    private boolean attached;

    public ThumbSelector(ThumbSlideBase grid) {
        this.grid = grid;
    }

    public void attach(ThumbSlideBase grid) {
        this.attached = grid == this.grid;
    }

    /** The items run along x: a strip as wide as its view is long. */
    public boolean isVertical() {
        return true;
    }

    public void reset() {
        this.firstIndex = -1;
        this.lastIndex = -1;
        this.offsetX = 0;
        this.offsetY = 0;
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    public int getItemWidth() {
        return this.itemWidth;
    }

    public int getItemHeight() {
        return this.itemHeight;
    }

    /** Lays count items of the given height (4:3) out from (x, y) and finds those in sight. */
    void layout(int x, int y, int itemHeight, int gap, int count, int viewLength) {
        this.originX = x;
        this.x = x;
        this.y = y;
        this.gap = gap;
        this.itemHeight = Math.max(0, itemHeight);
        this.itemWidth = this.itemHeight * 4 / 3;
        updateRange(count, viewLength);
    }

    /** Finds the items that the view shows at the current scroll. */
    void updateRange(int count, int viewLength) {
        int step = this.itemWidth + this.gap;
        if (!this.attached || count <= 0 || step <= 0) {
            this.firstIndex = -1;
            this.lastIndex = -1;
            return;
        }
        int scrolled = -this.offsetX;
        this.firstIndex = Math.max(0, Math.min(count - 1, (scrolled - this.originX) / step));
        this.lastIndex = Math.max(this.firstIndex, Math.min(count - 1, (scrolled + viewLength - this.originX) / step));
        // The drawing starts at the first item in sight.
        this.x = this.originX + this.firstIndex * step;
    }

    /** The index of the item at the point of the view, or -1. */
    int indexAt(float px, float py, int count) {
        int step = this.itemWidth + this.gap;
        float along = px - this.originX - this.offsetX;
        if (step <= 0 || along < 0 || py < this.y || py > this.y + this.itemHeight) {
            return -1;
        }
        int index = (int) (along / step);
        return index < count && along - index * step <= this.itemWidth ? index : -1;
    }
}
