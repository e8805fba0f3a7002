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
    /** The line hit, which the caret then stands in (where one line ends and the next begins). */
    public Line line;
    public Line anchor;

    /** A laid-out line of text: trailing where the hit lies on the paragraph mark that ends it. */
    public static final class Line {
        private final boolean trailing;

        public Line(boolean trailing) {
            this.trailing = trailing;
        }

        public boolean isTrailing() {
            return trailing;
        }
    }

    public final void setLocation(int story, int cp) {
        this.story = story;
        this.cp = cp;
    }

    /** The handle or part of a shape that was hit, and the shape. */
    public HitArea hitArea = HitArea.None;
    public ShapeItem shapeItem;
}
