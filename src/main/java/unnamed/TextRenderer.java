package unnamed;

/**
 * Draws the items that the lines hand on in the layouts that show comments as balloons beside the
 * page: only the marks in the text (the corner marks of a shape's comment); the balloons are drawn
 * by the balloon pass.
 */
public final class TextRenderer implements DrawDispatcher.DrawListener {
    @Override
    public void draw(DrawTarget host, float z) {
    }

    @Override
    public void drawItem(DrawTarget host, DrawItem item, float z, float gSZoom) {
        if (item.type == 5) {
            ShapeDrawItem si = (ShapeDrawItem) item;
            host.drawCornerMark(si.shape, si.x, si.y, si.height, si.color, z, si.rotation);
        }
    }

    @Override
    public void drawItemFlagged(DrawTarget host, DrawItem item, float z, float gSZoom, boolean isInRefreshingRegion) {
        drawItem(host, item, z, gSZoom);
    }
}
