package unnamed;

/**
 * The writer's balloon focus, shared by every render pass: the comment or revision balloon that
 * is focused (its outline and its connector drawn solid and twice as wide), whether its handles
 * show, and whether its text may be edited.
 */
public final class ShapeSettings {
    private static final ShapeSettings instance = new ShapeSettings();

    /** The balloon's layer that has the focus, or null. */
    LayerRef focused;
    public boolean handlesVisible;
    boolean editable;

    public static ShapeSettings getInstance() {
        return instance;
    }

    public final boolean isFocused(LayerRef node) {
        return node != null && node == focused;
    }

    /** A focused balloon's connector is drawn solid. */
    public final boolean isSolid(LayerRef node) {
        return isFocused(node);
    }

    public final boolean isEditable() {
        return editable;
    }

    // The balloon being edited by touch: its type, the story it stands in and its index there, the
    // page it was tapped on, and whether a comment's delete button works.
    public int balloonType;
    public int documentType;
    public int itemIndex;
    public int subIndex;
    public int layoutIndex;
    public int pageIndex;
    public boolean deletable;

    /** No balloon has the focus. */
    public final void reset() {
        focused = null;
        editable = false;
        deletable = false;
    }

    public final boolean isValid() {
        return focused != null;
    }

    /**
     * Gives the balloon the focus. A comment's buttons work unless its document is read-only; a
     * revision's only as editable says.
     */
    public final void select(TextDocument document, LayerRef balloon, int cursorHint, boolean editable, int pageIndex) {
        focused = balloon;
        balloonType = balloon.getType();
        documentType = balloon.story;
        itemIndex = balloon.getIndex();
        subIndex = balloon.subIndex;
        layoutIndex = balloon.anchorIndex;
        this.pageIndex = pageIndex;
        this.editable = editable || balloon.isComment() && !document.getDocument().isReadOnly();
        deletable = balloon.isComment() && !document.getDocument().isReadOnly();
    }

    /** Whether the balloon hit (its story, its place and page) is the focused one. */
    public final boolean matches(LayerRef balloon, int story, int cp, int pageIndex) {
        return balloon == focused && story == documentType && pageIndex == this.pageIndex;
    }

    /** The focused balloon's range in its story, its start in the high 32 bits and its end in the low. */
    public final long getRange() {
        return (long) focused.start << 32 | focused.end & 0xffffffffL;
    }

    /** The range of the focused revision as it stands in the document now. */
    public final long getRevisionRange(TextDocument document) {
        return document.contains(focused) ? getRange() : -1L << 32;
    }

    /** A table row's revision is applied to the whole row; any other to its range. */
    public final RevisionChange.Scope getScope() {
        return balloonType == 5 ? RevisionChange.Scope.ROW : RevisionChange.Scope.RANGE;
    }
}
