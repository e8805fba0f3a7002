package unnamed;

/**
 * An item laid out inside a span of text (type 10), which may be the anchor of a floating object.
 */
public class SpanItem extends RangeBox {
    boolean anchor;

    @Override
    public int getType() {
        return 10;
    }

    public final boolean isAnchor() {
        return anchor;
    }
}
