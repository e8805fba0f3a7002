package unnamed;

/**
 * The section that an embedded section (a text frame's or a cell's) is laid out inside.
 */
public class ParentSection {

    private boolean layoutRequested;

    /** An embedded section changed: the parent is laid out again. */
    public void requestLayout() {
        layoutRequested = true;
    }

    public boolean isLayoutRequested() {
        return layoutRequested;
    }
}
