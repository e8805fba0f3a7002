package unnamed;

/**
 * A page of a layout: the node it starts at and its height.
 */
public final class PageEntry {
    public LayoutNode node;
    private float height;

    public float height() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }
}
