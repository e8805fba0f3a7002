package unnamed;

/**
 * A pooled box of a laid-out page; dispose releases what it holds.
 */
public class BaseBox extends FloatRect {
    public BaseBox(boolean pooled) {
        super(pooled);
    }

    public void dispose() {
        setEmpty();
    }
}
