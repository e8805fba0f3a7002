package unnamed;

/**
 * The background of a page: its own fill, or a reference to a theme fill, and whether an element
 * stands in as the background picture.
 */
public class PageSource {
    public Fill fill;
    public FillReference fillReference;
    public boolean background;

    public final boolean hasFill() {
        return fill != null;
    }

    public final Fill getFill() {
        return fill;
    }

    public final boolean hasFillReference() {
        return fillReference != null;
    }

    public final FillReference getFillReference() {
        return fillReference;
    }

    public final boolean hasBackground() {
        return background;
    }

    /** Called once the page layer holds what it needs; the source keeps nothing to free. */
    public void release() {
    }
}
