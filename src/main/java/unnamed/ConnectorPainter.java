/*
 * Draws a connector line from a node's anchor point to a point left of its container. The line is
 * solid when highlighting applies and dashed otherwise. For types 4 and 5 the line goes through a
 * LineStyle and a PathData on the context's canvas holder; other types use the overlay's draw
 * target. The LineStyle, PathData and dash array are static and reused, so each call rewrites the
 * color, width, dashes and segments before drawing.
 */
package unnamed;

public final class ConnectorPainter {
    static PoolRect scratchRect = new PoolRect();

    private static LineStyle connectorPaint = null;
    private static PathData connectorPath = null;
    private static float[] dashIntervals = new float[]{2.0F, 2.0F};

    /**
     * y is the anchor entry's offset scaled by translate / scale, shifted by the draw state's
     * vertical offset and made relative to the container's top. Nothing is drawn when the line's
     * vertical span misses the clip.
     */
    public static void drawConnector(RenderContext context, DrawState state, LineData.ChildEntry anchor, LayerRef node, float strokeWidth, FloatRect clip, float translate, float scale) {
        LineStyle pen;
        PathCanvas canvasHolder;
        float marginX = node.getContainer().getMarginLeft();
        // The far end sits left of the container's origin by the container's left margin.
        float lineMidX = -marginX;

        int type = node.getType();
        float y = (node.getPaddingInsets().getTop() + anchor.y) * translate / scale + state.offsetY - node.getContainer().getTop();
        float px = node.getLeft();
        float py = node.getTop();
        // The node end sits a quarter of the node's height below its top.
        float anchorY = py + node.height() / 4.0F;

        // Both orderings of y and anchorY are tested, so the check holds whether the line slopes
        // up or down; with clip 0 to 100, y 120 and anchorY 80 it is a hit through the second
        // clause.
        boolean hit = (y < clip.bottom && anchorY > clip.top) || (anchorY < clip.bottom && y > clip.top);
        if (!hit) return;

        boolean highlighted = state.highlightEnabled &&
                ShapeSettings.getInstance().isSolid(node);
        int color = ColorPalette.colorFor(node.getColorIndex());
        // Highlighted connectors are drawn twice as wide.
        if (highlighted) strokeWidth *= 2;

        if(type != 4 && type != 5) {
            DrawTarget target = context.overlay.getDrawTarget();
            if (highlighted) target.strokeLine(lineMidX, y, px, anchorY, color, strokeWidth);
            else target.drawDashedLine(color, strokeWidth, lineMidX, y, px, anchorY);
        } else {
            canvasHolder = context.canvasHolder;
            // Created on first use and kept for all later calls.
            if(connectorPaint == null) {
                connectorPaint = new LineStyle(RenderUtil.redColor, RenderUtil.strokeScale);
                connectorPaint.configure(1, 1, 1);
                connectorPaint.setCap(11);
            }

            connectorPaint.setColor(color);
            connectorPaint.setWidth(strokeWidth);
            if (highlighted) connectorPaint.setDashes(null);
            else {
                // Dash and gap both scale with the width: a width of 1.5 gives dashes and gaps of
                // 6.
                dashIntervals[0] = dashIntervals[1] = strokeWidth * 4;
                connectorPaint.setDashes(dashIntervals);
            }

            pen = connectorPaint;
            if(connectorPath == null) {
                connectorPath = new PathData();
            }

            // Removes the previous call's segments before this call's two points are added.
            connectorPath.reset();
            connectorPath.closed = true;
            connectorPath.addSegment(PathSegment2.moveTo(px, anchorY));
            connectorPath.addSegment(PathSegment2.lineTo(lineMidX, y));
            PathData path = connectorPath;
            canvasHolder.setLineStyle(pen);
            canvasHolder.drawPath(path);
        }
    }
}
