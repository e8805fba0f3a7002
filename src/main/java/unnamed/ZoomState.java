package unnamed;

/**
 * The zoom a page is being drawn at, handed to the page's content while it is drawn.
 */
public final class ZoomState {
    private float zoom = 1.0f;

    /** Zoom states are made by their users and not pooled: there is nothing kept to let go of. */
    public static void clearPool() {
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public float getZoom() {
        return zoom;
    }
}
