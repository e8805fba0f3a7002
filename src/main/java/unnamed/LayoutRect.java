package unnamed;

/** A box of the laid-out document (a caret's line box), in the document view's coordinates. */
public class LayoutRect extends FloatRect {
    public LayoutRect(float left, float top, float right, float bottom) {
        super(left, top, right, bottom);
    }
}
