package unnamed;

/**
 * A laid-out box that holds the glyph pieces of its text: the main pieces and the side pieces
 * (marks and objects drawn apart), queued until they are drawn.
 */
public class ShapeHost extends RangeBox {
    /** Whether the object is the anchor that a floating object hangs on. */
    boolean anchor;
    /** The shapes of text that wrap around the object, floating and inline. */
    final PendingSet<WrapShape> floatingShapes = new PendingSet<WrapShape>();
    final PendingSet<WrapShape> inlineShapes = new PendingSet<WrapShape>();
    /** The first and last character positions the wrapping covers. */
    int wrapTop;
    /** The first character that shows (-1: all do), whether its text runs both ways, and its vertical offset. */
    int visibleStart = -1;
    boolean bidi;
    float offsetY;
    int wrapBottom;

    private final PendingSet<LineLayouter> pendingMain = new PendingSet<>();
    private final PendingSet<LineLayouter> pendingSide = new PendingSet<>();

    public final PendingSet<LineLayouter> pendingMain() {
        return pendingMain;
    }

    public final PendingSet<LineLayouter> pendingSide() {
        return pendingSide;
    }

    @Override
    public int getType() {
        return 1;
    }

    /** The first and last layout offsets of the object. */
    public final int getStart() {
        return (int) rangeStart;
    }

    public final int getEnd() {
        return (int) rangeEnd;
    }

    public final int getStartIndex() {
        return getStart();
    }

    public final int getEndIndex() {
        return getEnd();
    }

    public final int getVisibleStart() {
        return visibleStart;
    }

    public final boolean isBidi() {
        return bidi;
    }

    public final float getOffsetY() {
        return offsetY;
    }

    public final boolean isAnchor() {
        return anchor;
    }

    /** The box that owns the object. */
    public final LayoutBox getOwnerBox() {
        return getParentBox();
    }

    /** The document position the object starts at. */
    public final int getStartCp() {
        return getStartPosition();
    }

    /** The wrap shapes a hit looks at first, and those it falls back to. */
    public final PendingSet<WrapShape> items() {
        return floatingShapes;
    }

    public final PendingSet<WrapShape> fallbackItems() {
        return inlineShapes;
    }

    /** The box the object is laid out in. */
    public final LayoutBox getLayoutBox() {
        return getParentBox();
    }

    public final PendingSet<WrapShape> getFloatingShapes() {
        return floatingShapes;
    }

    public final PendingSet<WrapShape> getInlineShapes() {
        return inlineShapes;
    }

    public final int getWrapTop() {
        return wrapTop;
    }

    public final int getWrapBottom() {
        return wrapBottom;
    }
}
