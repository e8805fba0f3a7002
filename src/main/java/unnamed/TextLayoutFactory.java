package unnamed;

/**
 * Hands out the text layouts that the shape text layouter fills.
 */
public final class TextLayoutFactory {
    public static final TextLayoutFactory INSTANCE = new TextLayoutFactory();

    private TextLayoutFactory() {
    }

    public TextLayoutResult obtain() {
        return new TextLayoutResult();
    }
}
