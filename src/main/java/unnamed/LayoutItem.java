package unnamed;

/**
 * An object laid out in a box: a picture or shape of the document, with the distances the text
 * keeps from it (margin insets), its inner padding, its anchor and its zoom.
 */
public class LayoutItem extends LayoutNode {
    private final VectorElement element;
    private final AnchorProperties alignment;
    private final FloatRect marginInsets = new FloatRect();
    private final FloatRect paddingInsets = new FloatRect();
    /** Which of the objects sharing an index and kind this is. */
    public int subIndex;
    private RangeNode range;
    private int index;
    private int kind;
    private int state;
    private int writingMode;
    private boolean absolute;
    boolean fixedAnchor;
    private boolean leading = true;
    private boolean resized;
    private float zoom = 1f;

    private final int type;

    public LayoutItem(int type, VectorElement element, AnchorProperties alignment) {
        this.type = type;
        this.element = element;
        this.alignment = alignment;
    }

    @Override
    public int getType() {
        return type;
    }

    public VectorElement getElement() {
        return element;
    }

    public AnchorProperties getAlignment() {
        return alignment;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public RangeNode getRange() {
        return range;
    }

    /** Whether the item stands at the start of its anchor's run, where it is found by index. */
    public boolean isLeading() {
        return leading;
    }

    public void setLeading(boolean leading) {
        this.leading = leading;
    }

    /** Positioned on its own rather than in the text flow. */
    /** Whether the item keeps its place on the page, not moving with its anchor's text. */
    /** The object's range node in its line's text. */
    ShapeHost shapeHost;

    public ShapeHost getShapeHost() {
        return shapeHost;
    }

    public boolean isFixedAnchor() {
        return fixedAnchor;
    }

    public boolean isAbsolute() {
        return absolute;
    }

    /** 7 and 8 are the hidden states. */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getWritingMode() {
        return writingMode;
    }

    public FloatRect getMarginInsets() {
        return marginInsets;
    }

    public FloatRect getPaddingInsets() {
        return paddingInsets;
    }

    /** The item's box with its margin insets, in its parent's coordinates. */
    public void fillPaddingBox(FloatRect out) {
        InsetUtils.applyInsetsTo(this, marginInsets, out);
    }

    /** The item's box with its padding insets, in its parent's coordinates. */
    public void fillContentBox(FloatRect out) {
        InsetUtils.applyInsetsTo(this, paddingInsets, out);
    }

    public void fillPosition(FloatRect out) {
        fillRelativeBox(out);
    }

    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public boolean isResized() {
        return resized;
    }

    public void markResized(boolean resized) {
        this.resized = resized;
    }
}
