package unnamed;

/**
 * A laid-out box that holds the glyph pieces of its text: the main pieces and the side pieces
 * (marks and objects drawn apart), queued until they are drawn.
 */
public class ShapeHost {
    private final PendingSet<LineLayouter> pendingMain = new PendingSet<>();
    private final PendingSet<LineLayouter> pendingSide = new PendingSet<>();

    public final PendingSet<LineLayouter> pendingMain() {
        return pendingMain;
    }

    public final PendingSet<LineLayouter> pendingSide() {
        return pendingSide;
    }
}
