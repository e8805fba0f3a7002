package unnamed;

/**
 * A laid-out box that holds the glyph pieces of its text: the main pieces and the side pieces
 * (marks and objects drawn apart), queued until they are drawn.
 */
public class ShapeHost extends RangeBox {
    /** Whether the object is the anchor that a floating object hangs on. */
    boolean anchor;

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

    public final boolean isAnchor() {
        return anchor;
    }
}
