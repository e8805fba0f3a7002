package unnamed;

/**
 * The text frame of a text box element, holding its body.
 */
public class ShapeTextFrame {
    public ShapeTextBody body;

    public ShapeTextFrame(ShapeTextBody body) {
        this.body = body;
    }
}
