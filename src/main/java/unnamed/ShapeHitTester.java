package unnamed;

/**
 * Moves the selected shapes by a drag: beginDrag starts the move at a point, and hitTest drops the
 * shapes at the point the drag ends, by as much as the pointer moved, as one undo step.
 */
public final class ShapeHitTester {
    private final ShapeController2 controller;

    public ShapeHitTester(ShapeController2 controller) {
        this.controller = controller;
    }

    /** Starts moving the selection from (x, y) when no other edit is under way. */
    public boolean beginDrag(float x, float y) {
        SelectionManager selection = controller.selection;
        if (selection.selectedShapes.isEmpty() || selection.editMode != EditType.type_none || selection.isLocked()) {
            return false;
        }
        selection.editMode = EditType.type_moveing;
        selection.activeShape = selection.getShape(0);
        selection.dragOrigin.set(x, y);
        return true;
    }

    /** Drops the shapes being moved at (x, y); false when no move is under way. */
    public boolean hitTest(float x, float y) {
        SelectionManager selection = controller.selection;
        if (selection.editMode != EditType.type_moveing) {
            return false;
        }
        float dx = x - selection.dragOrigin.x;
        float dy = y - selection.dragOrigin.y;
        selection.editMode = EditType.type_none;
        selection.activeShape = null;
        if (dx == 0f && dy == 0f) {
            return true;
        }
        selection.setRecording(true);
        for (int i = 0; i < selection.selectedShapes.size(); i++) {
            Element shape = selection.getShape(i).shape;
            ShapeProperties props = shape.getProperties();
            FloatRect old = new FloatRect(props.getBounds());
            FloatRect moved = new FloatRect(old);
            moved.offset(dx, dy);
            PropertyCommand command = new PropertyCommand(shape, 23, old, moved);
            command.execute();
            selection.getUndoManager().record(command);
            SelectionManager.updateWrap(shape, true);
        }
        selection.commitUndo("move shape", true);
        return true;
    }

    /** Whether (x, y) lies on the selected inline shape. */
    public boolean isInlineHit(float x, float y) {
        ShapeItem item = controller.selection.getShape(0);
        if (item == null || !item.shape.isInline()) {
            return false;
        }
        HitResult2 result = new HitResult2();
        PoolRect rect = PoolRect.obtain();
        try {
            if (!controller.view.getHitTester().hitTestNode(item.shape, y, result)) {
                return false;
            }
            result.fillBounds(rect);
            return rect.contains(x, y);
        } finally {
            result.unlock();
            rect.recycle();
        }
    }
}
