package unnamed;

/**
 * The state of one layout pass: the document whose pool the glyph pieces come from, the table of
 * text ranges they are read against, and whether following runs may merge into one piece.
 */
public class LayoutState {
    public Document3 document;
    public IndexLookup sourceTable;
    public boolean mergeDisabled;
    /** The layout mode the pass draws in (LayoutModes). */
    public int layoutMode;

    public final int getLayoutMode() {
        return layoutMode;
    }

    // The state of a section's layout (LayoutController): the document laid out, where the pass
    // stands (the objects it is in, the lines and blocks it placed last, page, column, line and
    // block), the breaks and keeps waiting, and the frames it is nested in.
    public Document2 host;
    public final FloatRect layoutInfo = new FloatRect();
    public Object paragraph;
    public LayoutRun run;
    public Object table;
    public Object frame;
    public Object cell;
    public Object row;
    public Object shape;
    public Line pendingLine;
    public Line pendingBlock;
    public Line lastLine;
    public Line anchorLine;
    public Line lastBlock;
    public float indentStep;
    public boolean inTable;
    public boolean inFrame;
    public boolean inHeader;
    public boolean inFooter;
    public boolean hasFloats;
    public boolean breakPending;
    public int breakType;
    public boolean columnBreak;
    public boolean sectionBreak;
    public boolean keepWithNext;
    public boolean keepTogether;
    public boolean widowControl;
    public boolean spacingSuppressed;
    public float currentY;
    public int pageIndex;
    public int pageCount;
    public int columnIndex;
    public int lineIndex;
    public int blockIndex;
    public int layoutPhase;
    public int startOffset;
    public boolean reachedEnd;
    public final FrameState rootFrame;
    public final FrameStack frameStack = new FrameStack();

    public LayoutState() {
        rootFrame = new FrameState();
    }

    public LayoutState(Document2 host, FrameCache frameCache, LayoutContext layoutContext, FrameState frameState, MetricsCache metricsCache) {
        this.host = host;
        this.document = host.nodeFactory;
        this.rootFrame = frameState;
    }

    /** The frames the pass is nested in, the outermost first. */
    public static final class FrameStack {
        private final java.util.ArrayDeque<FrameState> frames = new java.util.ArrayDeque<FrameState>();

        public void reset(FrameState root) {
            frames.clear();
            frames.push(root);
        }

        public FrameState current() {
            return frames.peek();
        }
    }
}
