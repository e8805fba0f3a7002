/*
 * Drives a drag that reshapes one shape through a ShapeAdjuster, in three calls: beginAdjust, then
 * adjust for each mouse move, then commitAdjust. beginAdjust picks the adjuster, snapshots the
 * element's program state (and its bounds for adjustable types), and moves the owning
 * SelectionManager into adjusting mode with recording off. adjust maps each mouse point back into
 * the shape's unflipped, unrotated frame and applies it under the layout lock. commitAdjust turns
 * the snapshot and the current state into undo commands, commits them as one step and returns the
 * owner to idle. All coordination goes through the owner's editMode, activeShape, dragOrigin and
 * hitPosition fields.
 */
package unnamed;

public final class AdjustTool {

    ShapeItem target;
    /**
     * Program state copied at drag start; commitAdjust uses it as the before-state of the undo
     * command. If the copy throws, the stack trace is printed and the field keeps whatever it held
     * before.
     */
    ProgramState originalGeometry;
    ShapeAdjuster adjuster;
    SelectionManager owner;
    /**
     * Stays null for types that isAdjustable rejects, which makes commitAdjust skip the bounds
     * command.
     */
    FloatRect originalRect;

    public AdjustTool(SelectionManager owner) {
        this.owner = owner;
    }

    /**
     * Returns false unless a shape is given, the owner is idle and a real handle was hit. It also
     * returns false when the element is null or the adjuster rejects the hit; in those cases the
     * owner's mode is left unchanged.
     */
    public final boolean beginAdjust(ShapeItem shape,
                                     HitArea hitPos,
                                     float xmouse,
                                     float ymouse) {
        if (shape != null && owner.editMode == EditType.type_none
                && hitPos != HitArea.None)
        {
            String s = "beginAdjust: " + xmouse + ", " + ymouse;
            s += " hitpos: " + hitPos;
            PerfLogger.trace();
            target = shape;
            Element data = target.shape;
            if (data == null) {
                return false;
            }
            // Adjustable types get a PictureAdjuster; every other type gets the plain
            // ShapeAdjuster.
            if (ShapeAdjuster.isAdjustable(data.getElementType())) {
                adjuster = new PictureAdjuster();
            } else {
                adjuster = new ShapeAdjuster();
            }
            if (!adjuster.beginAdjust(data, hitPos, xmouse, ymouse))
            {
                return false;
            }

            try {
                originalGeometry = data.getProgram().getState().copy();
            }
            catch(CloneNotSupportedException ex)
            {
                ex.printStackTrace();
            }

            originalRect = null;
            int shapeType = data.getElementType();
            if (ShapeAdjuster.isAdjustable(shapeType)) {
                originalRect = new FloatRect(data.getProperties().getBounds());
            }
            // The owner's fields are set only after every check has passed, so adjust and
            // commitAdjust, which test editMode and activeShape, act only on a fully prepared
            // drag. Recording is switched off here; commitAdjust records the before and after
            // states itself.
            owner.    editMode = EditType.type_adjusting;
            owner.activeShape = shape;
            owner.dragOrigin.x = xmouse;
            owner.dragOrigin.y = ymouse;
            owner.hitPosition = hitPos;
            owner.  setRecording(false);
            return true;
        }

        return false;
    }

    /**
     * Returns true whenever an adjust drag is active, including when the move is ignored, and
     * false otherwise.
     */
    public final boolean adjust(float xmouse, float ymouse) {
        boolean ret = false;
        String s;
        if (owner.activeShape != null && owner.editMode == EditType.type_adjusting)
        {
            ret = true;
            s = "adjust: " + xmouse + ", " + ymouse;
            PerfLogger.trace();
            // Ignore small mouse moves
            if (Math.abs(owner.dragOrigin.x - xmouse) < 1.0f &&
                    Math.abs(owner.dragOrigin.y - ymouse)  < 1.0f) {
                // dragOrigin is not updated on an ignored move, so slow motion still builds up.
                // With the origin at (10,10), moves to (10.6,10.9) are skipped, and a move to
                // (11.2,10) is applied.
                return ret;
            }
            // The lock covers both the state change and the wrap update. finally releases it even
            // if applyAdjust throws.
            ProgramLock pl = owner.getLayoutView().lock();
            try {
                ShapeAdjuster adj = adjuster;
                FloatRect frame = adj.geometry.getFrameRect();
                // Map the mouse position into the unflipped, unrotated shape frame
                float x;
                // A flip mirrors the coordinate across the frame size. With a frame 100 wide,
                // mouse x 30 becomes 70.
                if (adj.flipX) {
                    x = frame.width() - xmouse;
                } else {
                    x = xmouse;
                }
                float y;
                if (adj.flipY) {
                    y = frame.height() - ymouse;
                } else {
                    y = ymouse;
                }
                // Rotating by the negative angle about the frame centre undoes the shape's
                // rotation before the point reaches the adjuster.
                if (adj.rotationAngle != 0.0f) {
                    FloatPoint pt = GeometryUtils.rotatedPoint(x, y,
                            frame.centerX(), frame.centerY(), -adj.rotationAngle);
                    x = pt.x;
                    y = pt.y;
                }
                adj.applyAdjust(adj.shape.getProgram().getState(), x, y, frame);
                SelectionManager.updateWrap(target.shape, false);
                // The origin moves only after an applied change, ready for the next small-move
                // test.
                owner.dragOrigin.x = xmouse;
                owner.dragOrigin.y = ymouse;
            } finally {
                pl.unlock();
            }
        }
        return ret;
    }

    /**
     * Records the final wrap update, then a ProgramCommand from the start snapshot to the current
     * state. Then, if bounds were tracked and the top-left corner moved, it records a
     * PropertyCommand with copies of both rectangles. Everything is committed as one "adjust
     * shape" step. A change of size alone adds no bounds command, because only left and top are
     * compared.
     */
    public final boolean commitAdjust() {
        boolean ret = false;
        if (owner.activeShape != null && owner.editMode == EditType.type_adjusting)
        {
            ret = true;

            PerfLogger.trace();
            ProgramLock pl = owner.getLayoutView().lock();
            try {
                SelectionManager.updateWrap(owner.activeShape.shape, true);
            } finally {
                pl.unlock();
            }
            DocumentState2 undoMgr = owner.getUndoManager();
            Element shape = owner.activeShape.shape;
            ProgramState program = shape.getProgram().getState();
            ProgramCommand cmd = new ProgramCommand(shape, 0,
                    originalGeometry, program);
            undoMgr.record(cmd);
            if (originalRect != null) {
                FloatRect newRect = shape.getProperties().getBounds();
                if (newRect.left != originalRect.left || newRect.top != originalRect.top) {
                    PropertyCommand propCmd = new PropertyCommand(shape,
                            23,
                            originalRect, new FloatRect(newRect));
                    undoMgr.record(propCmd);
                }
            }
            owner.commitUndo("adjust shape", false);

            // Resetting to idle lets the next beginAdjust pass its mode check.
            owner.    editMode = EditType.type_none;
            owner.hitPosition = HitArea.None;
            owner.activeShape = null;
        }
        return   ret;
    }
}
