package unnamed;

/**
 * An element's shape properties: the outline its text is fitted to.
 */
public class ShapeSpec {
    public Shape shape = new Shape();

    public final Shape getShape() {
        return shape;
    }
}
