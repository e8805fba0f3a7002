package unnamed;

/**
 * A laid-out balloon of the sidebar, located: its bounds in the sidebar's pixels and the height
 * in the editor's pixels of the text that it points at.
 */
public final class BalloonHandle {
    private final LayerRef balloon;
    private final float zoom;

    public BalloonHandle(LayerRef balloon, float zoom) {
        this.balloon = balloon;
        this.zoom = zoom;
    }

    public LayoutRect getBalloonBounds() {
        LayoutRect rect = new LayoutRect(balloon.left, balloon.top, balloon.right, balloon.bottom);
        RectScaler.scaleInPlace(rect, zoom);
        return rect;
    }

    public float getY() {
        return balloon.frame == null ? 0f : Units.toPixelsY(balloon.frame.top) * zoom;
    }
}
