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
}
