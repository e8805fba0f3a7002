package unnamed;

/**
 * The paint a shape is filled with: a solid colour or another kind of fill.
 */
public abstract class FillPaint {
    /** The plain colour the fill shows as. */
    public abstract int getColor();

    /** Whether the fill shows at all. */
    public boolean isVisible() {
        return true;
    }
}
