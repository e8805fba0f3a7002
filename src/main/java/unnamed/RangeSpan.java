package unnamed;

/**
 * A range node spanning a stretch of its story's text (a paragraph's range, type 2), from its
 * first to its last layout offset.
 */
public class RangeSpan extends RangeBox {
    @Override
    public int getType() {
        return 2;
    }
}
