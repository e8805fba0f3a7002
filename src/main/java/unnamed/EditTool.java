package unnamed;

/**
 * A shape tool that edits the active shape's picture: the drag starts at dragStart, from the frame
 * originalClip.
 */
public abstract class EditTool extends ShapeTool {
    protected final SelectionManager owner;
    protected FloatPoint dragStart;
    protected FloatRect originalClip;

    protected EditTool(SelectionManager owner) {
        super(owner);
        this.owner = owner;
    }

    protected final void prepareDrag() {
        resetDragState();
    }

    protected static FloatPoint mapToShape(FloatPoint delta, float rotation, HitArea hitPos) {
        return rotateDelta(delta, rotation, hitPos);
    }

    protected static void applyShapeOffset(FloatPoint delta, ShapeProperties props) {
        applyShapeDelta(delta, props);
    }
}
