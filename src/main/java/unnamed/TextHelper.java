package unnamed;

/**
 * The helper ShapeDrawer2 makes before it lays a shape's text out; the layout keeps all it needs
 * itself, so it holds nothing.
 */
public final class TextHelper {
}
