package unnamed;

/**
 * The text layout that a shape being drawn belongs to; none while shapes are drawn on their own.
 */
public class LayoutSpec {
}
