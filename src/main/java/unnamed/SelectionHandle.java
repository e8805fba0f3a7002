package unnamed;

/**
 * One end of the selection as the document is laid out: the caret bar at that text position (as
 * tall as its line, in the document view's coordinates) and the line it stands in. The plain
 * document lays its text out left to right in lines across the page, with no frames or scrolled
 * boxes around it.
 */
public final class SelectionHandle {
    private final FloatRect bounds;
    private final float lineTop;
    private final float lineHeight;

    public SelectionHandle(float x, float lineTop, float lineBottom) {
        this.bounds = new FloatRect(x, lineTop, x, lineBottom);
        this.lineTop = lineTop;
        this.lineHeight = lineBottom - lineTop;
    }

    public FloatRect getBounds() {
        return bounds;
    }

    public float getLineTop(boolean start) {
        return lineTop;
    }

    public float getLineHeight() {
        return lineHeight;
    }

    /** The box that scrolls the text by itself (none: the text is not in one). */
    public FloatRect getScrollBounds() {
        return null;
    }

    public boolean hasFrame() {
        return false;
    }

    public FloatRect getFrameBounds() {
        return null;
    }

    /** The line box at the position, which the handle hangs below: the caret's box. */
    public LayoutRect getStartRect() {
        return new LayoutRect(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    public LayoutRect getEndRect() {
        return getStartRect();
    }

    /** Quarter turns of the line: the text is not turned. */
    public int getRotation() {
        return 0;
    }

    public boolean isRtl() {
        return false;
    }

    public float getMinX(boolean start) {
        return bounds.left;
    }

    public float getMaxX(boolean start) {
        return bounds.right;
    }

    public float getMinY(boolean start) {
        return bounds.top;
    }

    public float getMaxY(boolean start) {
        return bounds.bottom;
    }

    /** 0: the line runs across the page. */
    public int getOrientation() {
        return 0;
    }
}
