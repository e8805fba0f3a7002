package unnamed;

/**
 * A layer of the laid-out document (a line, a frame or a floating object): its bounds, its index
 * among the story's layers, its owner, the anchor it hangs on, and how the runs placed on it are
 * offset. An active layer in mode 2 places its runs from a set offset, less its base offset.
 */
public class LayerRef extends LayoutItem {
    /** The layer's rect: the layer itself. */
    public final FloatRect bounds = this;
    /** The document element drawn on the layer, or null for a layer of text. */
    Element element;
    /** The shape group laid out on the layer, or null. */
    ShapeGroup group;
    /** The layers laid out inside this one. */
    final PendingSet<LayerRef> children = new PendingSet<LayerRef>();
    int index;
    LayerOwner owner;
    boolean floating;
    /** The layer index of the anchor, or -1 when the layer hangs on none. */
    public int anchorIndex = -1;
    boolean active;
    int mode;
    float baseOffset;
    /** The colour category of the balloon or connector drawn for the layer, or -1. */
    int colorIndex = -1;
    boolean hidden;
    /** How the layer's zoom scales it: 0 both ways, 1 across only, else down only. */
    int scaleAxis;
    /** Where the text first placed the float, when it was moved off its anchor since; else null. */
    FloatRect startRect;

    public final int getColorIndex() {
        return colorIndex;
    }

    public final int getScaleAxis() {
        return scaleAxis;
    }

    /** The box of the shapes laid out on the layer, or null. */
    public final LayoutBox getLayoutBox() {
        return group;
    }

    public final boolean isHidden() {
        return hidden;
    }

    /** Fills out with the rect where the text first placed the float. */
    public final void setStartRect(FloatRect out) {
        if (startRect != null) {
            out.set(startRect.left, startRect.top, startRect.right, startRect.bottom);
        } else {
            getBounds(out);
        }
    }

    /** Fills out with the rect where the float ends up. */
    public final void setEndRect(FloatRect out) {
        getBounds(out);
    }

    public LayerRef() {
        super(0, null, null);
    }

    @Override
    public final Element getElement() {
        return element;
    }

    /** The box the layer is laid out in. */
    public final LayoutBox getContainer() {
        return getParentBox();
    }

    /** Whether the layer is inline with the text (not floating). */
    public final boolean isInline() {
        return !floating;
    }

    /** How the layer is laid out against its text: its kind (7 and 8 stand before their box). */
    public final int getLayoutKind() {
        return getKind();
    }

    public final boolean hasGroup() {
        return group != null;
    }

    public final PendingSet<LayerRef> getChildren() {
        return children;
    }

    @Override
    public final int getIndex() {
        return index;
    }

    public final LayerOwner getOwner() {
        return owner;
    }

    public final boolean isFloating() {
        return floating;
    }

    public final boolean hasAnchor() {
        return anchorIndex >= 0;
    }

    public final void getBounds(FloatRect out) {
        out.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    public final boolean isActive() {
        return active;
    }

    public final int mode() {
        return mode;
    }

    public final float baseOffset() {
        return baseOffset;
    }

    /** Records this layer and its bounds as the hit position. */
    public final void applyTo(HitPosition position) {
        position.layer = this;
        position.bounds.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    // The layer as the render loop (ItemRenderer, the node renderers) draws it.
    /** Drawn over the page, on the overlay canvas, as a shape of its own (NodeRenderer2). */
    boolean shape;
    /** The comment or revision balloon the layer shows, or null. */
    BalloonData balloon;
    /** Whether the balloon shows its expand handle (its text does not fit). */
    boolean handles;
    /** Whether the balloon's text may be edited (a comment's, not a revision's). */
    boolean editableText;
    /** Whether the layer keeps the bounds it was given, whatever its writing mode. */
    boolean boundsLocked;
    /** The kind of a revision balloon, drawn with a lighter fill and a delete cross. */
    public static final int REVISION_KIND = 9;

    public final boolean isShape() {
        return shape;
    }

    public final BalloonData getBalloon() {
        return balloon;
    }

    public final boolean hasHandles() {
        return handles;
    }

    public final boolean hasEditableText() {
        return editableText;
    }

    public static boolean isSpecialKind(int kind) {
        return kind == REVISION_KIND;
    }

    /** The turn of the element drawn on the layer. */
    public final Rotatable getTransform() {
        return element != null ? element.getTransform() : null;
    }

    /** Whether the layer's relative bounds are turned to its writing mode: it was resized since. */
    public final boolean needsBoundsAdjust() {
        return isResized();
    }

    public final boolean isBoundsLocked() {
        return boundsLocked;
    }

    /** How the layer's text runs: its writing mode (0 across). */
    public final int getLayoutType() {
        return getWritingMode();
    }

    // A balloon of the sidebar: a comment (type 6, an ink comment 10) or a revision (1 insertion,
    // 2 deletion, 3 format, 4 paragraph, 5 table row), with the story it stands in, the range of its
    // text there, the layer of the text it points at (its frame) and the page it is on. A collapsed
    // comment shows its first line only.
    int story;
    int start;
    int end;
    boolean collapsed;
    LayerRef frame;
    LayerRef page;

    public LayerRef(int type) {
        super(type, null, null);
    }

    public final boolean isComment() {
        return getType() == 6 || getType() == 10;
    }

    public final boolean isRevision() {
        return getType() >= 1 && getType() <= 5;
    }

    public final boolean isCollapsed() {
        return collapsed;
    }

    public final LayerRef getFrame() {
        return frame;
    }

    public final LayerRef getPage() {
        return page;
    }
}
