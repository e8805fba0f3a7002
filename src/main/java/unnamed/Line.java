package unnamed;

/**
 * A laid-out line of text: a layout box of type 0 holding the line's runs and objects.
 */
public class Line extends LayoutBox {
    /** The box of the objects floating over the line, or null. */
    public LayoutBox floatingBox;
    /** The page the line is on. */
    public PageEntry pageRef;
    /** The ranges of the line's text, and for each character its left edge and width. */
    public IndexLookup lookup = new IndexLookup();
    public FloatTable leftEdges = new FloatTable();
    public FloatTable widths = new FloatTable();
    /** The layers floating at the line's left and right sides. */
    public FloatLayers leftFloats = new FloatLayers();
    public FloatLayers rightFloats = new FloatLayers();

    @Override
    public int getType() {
        return 0;
    }

    /** Whether the line is of that story's layout and holds the document position. */
    public final boolean containsPosition(ShapeGroup2 group, int position) {
        return getLayout() == group && containsOffset(position);
    }

    /** The column of its page the line is in: the layout has one. */
    public int getColumnIndex() {
        return 0;
    }

    /** The document position the line starts at. */
    public int getIndex() {
        return startOffset;
    }

    /** The story the line is laid out from. */
    public ShapeGroup2 getModel() {
        return getLayout();
    }
}
