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
    /** The line's item index and its story text. */
    public LayoutIndex itemSearch;
    public StoryText text;
    /** The layers of the note and body objects on the line, or null. */
    public LayerIndex noteLayers;
    public LayerIndex bodyLayers;
    public FloatTable leftEdges = new FloatTable();
    public FloatTable widths = new FloatTable();
    /** The x of each character, and the document position of each. */
    public FloatTable positions = new FloatTable();
    public CharIndexMap cpMap = new CharIndexMap(0);
    /** The frames of the main and the secondary story on the line, or null. */
    public SubFrame primaryFrame;
    public SubFrame secondaryFrame;
    /** The index of the line's first shape, whose margins the line's hits are offset by. */
    int firstShapeIndex;
    /** Whether the line ends its paragraph on the mark that a hit can land on. */
    boolean trailing;
    /** The layers floating at the line's left and right sides. */
    public FloatLayers leftFloats = new FloatLayers();
    public FloatLayers rightFloats = new FloatLayers();
    /** The boxes of the text wrapped at the line's left and right floats, or null. */
    public FloatBox leftFloat;
    public FloatBox rightFloat;
    /** The anchors of the objects in the line's floating box, for their connectors. */
    public final LineData lineData = new LineData();
    /** The floats drawn with the line's borders, or null. */
    public BorderSet outerBorders;
    /** The border source painted around the line, or null. */
    TileSource tileSource;
    boolean layoutDone;

    public final TileSource getTileSource() {
        return tileSource;
    }

    public final boolean isLayoutDone() {
        return layoutDone;
    }

    /** Lays out the text and objects of the line once: a line with neither keeps no floating box. */
    public final void layoutContent() {
        if (floatingBox == null && (!layers.isEmpty() || hasDecorations())) {
            floatingBox = new FlowBox();
            floatingBox.set(left, top, right, bottom);
            PendingSet.RecycleIterator<LayerRef> it = layers.iterator();
            for (LayerRef layer = it.next(); layer != null; layer = it.next()) {
                floatingBox.layers.add(layer);
            }
            it.recycle();
        }
        layoutDone = true;
    }

    /** The line's rect less its margins, in its own coordinates. */
    public final void getContentBounds(FloatRect out) {
        out.set(mMarginLeft, mMarginTop, width() - mMarginRight, height() - mMarginBottom);
    }

    @Override
    public int getType() {
        return 0;
    }

    public final int getFirstShapeIndex() {
        return firstShapeIndex;
    }

    /** Records the line's bounds as the hit position's frame. */
    public final void mirrorTo(HitPosition position) {
        position.bounds.set(left, top, right, bottom);
    }

    public final boolean isTrailing() {
        return trailing;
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

    /** How far the line reaches with its floating objects. */
    public final LineExtent extent = new LineExtent(this);
    /** The layers at the top and the bottom of the line's page (headers, footnotes). */
    public final LayerIndex topLayers = new LayerIndex();
    public final LayerIndex bottomLayers = new LayerIndex();
    /** The last line laid out so far, or the last of the laid-out pages: a walk stops there. */
    boolean stopLine;
    boolean stopPage;

    public final boolean isStopLine() {
        return stopLine;
    }

    public final boolean isStopPage() {
        return stopPage;
    }
}
