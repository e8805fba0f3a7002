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
}
