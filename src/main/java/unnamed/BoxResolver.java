package unnamed;

/**
 * Finds the box that takes the caret for a box hit.
 */
public final class BoxResolver {
    private BoxResolver() {
    }

    /** A box of a flow takes the caret in its host box; any other box takes it itself. */
    public static LayoutBox resolveFocus(LayoutBox box) {
        return box != null && box.getType() == 14 ? box.getHostBox() : box;
    }
}
