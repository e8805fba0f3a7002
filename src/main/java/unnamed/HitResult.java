package unnamed;

/**
 * What a tap hit in the laid-out document: its kind, the layer and layer index hit, and the
 * position in its story (story type and document position; a negative position is no hit).
 */
public class HitResult {
    public ElementType kind = ElementType.NORMAL;
    public LayerRef layer;
    public int layerIndex = -1;
    public int story;
    public int cp = -1;
    /** The page hit, in a document laid out in pages. */
    public int pageIndex;
    /** The line hit, which the caret then stands in (where one line ends and the next begins). */
    public Line line;
    public Line anchor;

    /** Whether the hit is on the trailing edge of the character at cp (after it), or on its leading edge. */
    public boolean trailing;
    /** Whether the point lies outside the text that the hit found. */
    public boolean outOfRange;
    /** The footnote or endnote hit, or null. */
    public NoteTable.Note noteRef;
    /** The bounds of the character hit. */
    public final FloatRect bounds = new FloatRect();

    public final void setLeading(int story, int cp) {
        setLocation(story, cp);
        trailing = false;
    }

    public final void setTrailing(int story, int cp) {
        setLocation(story, cp);
        trailing = true;
    }

    public final void setBounds(FloatRect rect) {
        bounds.set(rect.left, rect.top, rect.right, rect.bottom);
    }

    public final void setLocation(int story, int cp) {
        this.story = story;
        this.cp = cp;
    }

    /** The handle or part of a shape that was hit, and the shape. */
    public HitArea hitArea = HitArea.None;
    public ShapeItem shapeItem;
    /** The document position of the shape hit, and what the hit carries besides. */
    public int index = -1;
    public Object extraData;
}
