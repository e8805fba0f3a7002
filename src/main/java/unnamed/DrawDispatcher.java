package unnamed;

/** Hands the items of laid-out lines (comment and revision marks) to the listener that draws them. */
public final class DrawDispatcher {
    /** Draws what the lines hand on: each item as it comes, and the held ones at the pass's end. */
    public interface DrawListener {
        void draw(DrawTarget host, float z);

        void drawItem(DrawTarget host, DrawItem item, float z, float gSZoom);

        /** An item of a region that is being redrawn. */
        void drawItemFlagged(DrawTarget host, DrawItem item, float z, float gSZoom, boolean isInRefreshingRegion);
    }

    /** The listener of the layout mode: the balloon buttons, or the marks in the text. */
    public DrawListener renderer;
    /** The items handed on in this pass, each drawn once. */
    private final java.util.ArrayList<DrawItem> handed = new java.util.ArrayList<DrawItem>();

    /** Hands the line's items to the listener, then lets it draw what it holds. */
    public void render(OverlayCanvas canvas, DrawState state, float z) {
        DrawTarget target = canvas.getDrawTarget();
        if (state.balloons != null) {
            for (DrawItem item : state.balloons) {
                if (!handed.contains(item)) {
                    handed.add(item);
                    renderer.drawItem(target, item, z, z);
                }
            }
        }
        renderer.draw(target, z);
    }

    /** Ends the pass. */
    public void clear() {
        handed.clear();
    }
}
