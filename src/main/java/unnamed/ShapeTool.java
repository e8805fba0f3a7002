package unnamed;

/**
 * Base of the tools that drag a selected shape: the selection they work on, the shape's turn and
 * the point and bounds a drag starts from, and the geometry the drag steps share.
 */
public abstract class ShapeTool {
    protected final SelectionManager selectionManager;
    /** The active shape's rotation in degrees, read when a drag starts. */
    protected float rotationAngle;
    protected FloatPoint dragAnchor;
    protected FloatRect initialBounds;
    /** Whether the tool shows its guide line while it drags. */
    public boolean enabled = true;

    protected ShapeTool(SelectionManager selectionManager) {
        this.selectionManager = selectionManager;
    }

    /** Takes the active shape's rotation for the drag that starts. */
    protected void resetDragState() {
        ShapeItem active = selectionManager.activeShape;
        rotationAngle = active == null ? 0f : active.shape.getProperties().getRotation();
    }

    /** A shape mirrored on one axis only turns the other way. */
    protected static boolean isFlipped(FlipState flipState) {
        return flipState.isFlipH() != flipState.isFlipV();
    }

    /**
     * The screen delta in the shape's own axes (turned back by rotation), signed so that a
     * positive value grows the shape from the dragged handle: a left or top handle grows the
     * shape when dragged left or up. An edge handle changes one axis only.
     */
    protected static FloatPoint rotateDelta(FloatPoint delta, float rotation, HitArea hitPos) {
        double angle = rotation * Math.PI / 180.0;
        double sin = Math.sin(angle);
        double cos = Math.cos(angle);
        FloatPoint pt = new FloatPoint((float) (delta.x * cos + delta.y * sin), (float) (delta.y * cos - delta.x * sin));
        if (HandleUtils.isLeftSide(hitPos)) {
            pt.x = -pt.x;
        }
        if (HandleUtils.isTopSide(hitPos)) {
            pt.y = -pt.y;
        }
        if (hitPos == HitArea.Top || hitPos == HitArea.Bottom) {
            pt.x = 0f;
        } else if (HandleUtils.isVerticalEdge(hitPos)) {
            pt.y = 0f;
        }
        return pt;
    }

    /** A shape drawn at a scale moves its handles by the scaled amount. */
    protected static void applyShapeDelta(FloatPoint delta, ShapeProperties props) {
        float sx = props.getScaleX();
        float sy = props.getScaleY();
        if (sx != 0f) {
            delta.x /= sx;
        }
        if (sy != 0f) {
            delta.y /= sy;
        }
    }

    /** The rect of r's size times scales, centred on the origin, for the caller to place. */
    protected static FloatRect scaleRect(FloatRect r, FloatPoint scales) {
        float w = r.width() * scales.x;
        float h = r.height() * scales.y;
        return new FloatRect(-w / 2f, -h / 2f, w / 2f, h / 2f);
    }
}
