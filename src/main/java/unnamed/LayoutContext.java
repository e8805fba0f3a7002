package unnamed;

/**
 * What a layout pass of one line shares with the passes that walk its runs: the document laid
 * out, the layout state, the first run of the line, the run being placed and the next one to break
 * at, and whether spacing runs may be skipped.
 */
public class LayoutContext {
    public final Document2 host;
    public LayoutState layoutState;
    public LineState lineState = new LineState();
    public LayoutRun firstRun;
    public LayoutRun currentRun;
    public LayoutRun nextRun;
    public boolean allowsSpacing;

    public LayoutContext(Document2 host) {
        this.host = host;
    }

    /** Whether the line goes on from runs placed before it. */
    public final boolean hasPrev() {
        return firstRun != null;
    }

    /** The area that the section's layout places its lines in. */
    public FloatRect layoutInfo;
}
