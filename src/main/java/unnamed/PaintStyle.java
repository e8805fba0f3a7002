package unnamed;

/**
 * A paint of a shape element: its fill, stroke, outline or shadow.
 */
public class PaintStyle extends AttributedNode {
}
