package unnamed;

/**
 * How a writer view shows its pages while they are drawn: the layout mode (see LayoutModes), the
 * zoom, how far the view is panned down, and the width of its pages in document units.
 */
public final class PageViewSettings {
    public int layoutMode;
    public float zoom = 1.0f;
    public float panY;
    public float pageWidth;

    public int getLayoutMode() {
        return layoutMode;
    }

    public float getZoom() {
        return zoom;
    }

    public float getPanY() {
        return panY;
    }

    public float getPageWidth() {
        return pageWidth;
    }
}
