/*
 * Crops the picture fill of the owner's active shape by dragging. beginClip enters clip mode.
 * beginDrag starts either moving the image inside the frame (ClipPic hit) or resizing the visible
 * frame (any other handle), and saves the bounds and the four crop fractions. dragTo keeps
 * clipRect as the full image rectangle and derives each crop fraction as the gap between it and
 * the visible bounds, divided by the image size. commitClip records one undo command for each
 * changed value, and releaseClip leaves clip mode. Drag state is shared with SelectionManager
 * through activeShape, editMode, dragOrigin, hitPosition and dirty.
 */
package unnamed;

public class ClipEditor extends EditTool {

    /**
     * Full, uncropped image extent in layout coordinates. It is set in beginDrag and moved or
     * repositioned by dragTo.
     */
    FloatRect clipRect = null;
    /**
     * Crop fractions at drag start; commitClip compares against them to decide which sides get an
     * undo command.
     */
    float savedLeft;
    float savedRight;
    float savedTop;
    float savedBottom;
    /**
     * NONE between drags. isDragging and commitClip test it, and beginDrag refuses to start while
     * it is set.
     */
    DragMode dragMode = DragMode.NONE;

    enum DragMode
    {
        NONE,
        CHANGE_POSITION,
        CHANGE_CLIP,
    }
    public ClipEditor(SelectionManager owner)
    {
        super(owner);
    }

    /**
     * Keeps the image size and places its left edge so that the current left crop fraction still
     * lies left of the new visible edge. Width 200, cropLeft 0.1 and newRect.left 50 give left 30
     * and right 230. The other fractions then absorb the size change.
     */
    private void resizeLeft(ImageFill fill, FloatRect newRect)
    {
        float cxCur = clipRect.width();
        float cxd = (fill.getCropLeft() * cxCur);

        clipRect.left = newRect.left - cxd;
        clipRect.right = clipRect.left + cxCur;
    }

    /**
     * Mirror of resizeLeft, anchored on the right crop fraction and the new right edge.
     */
    private void resizeRight(ImageFill fill, FloatRect newRect)
    {
        float cxCur = clipRect.width();
        float cxd = (fill.getCropRight() * cxCur);
        clipRect.right = newRect.right + cxd;
        clipRect.left = clipRect.right - cxCur;
    }

    /**
     * Same as resizeLeft, vertically: keeps the image height and anchors on the top crop fraction.
     */
    private void resizeTop(ImageFill fill, FloatRect newRect)
    {
        float cyCur = clipRect.height();
        float cyd = fill.getCropTop() * cyCur;
        clipRect.top = newRect.top - cyd;
        clipRect.bottom = clipRect.top + cyCur;
    }

    /**
     * Same as resizeRight, vertically, anchored on the bottom crop fraction.
     */
    private void resizeBottom(ImageFill fill, FloatRect newRect)
    {
        float cyCur = clipRect.height();
        float cyd = fill.getCropBottom() * cyCur;
        clipRect.bottom = newRect.bottom + cyd;
        clipRect.top = clipRect.bottom - cyCur;
    }

    /**
     * Works only in clip mode with an active shape, a handle hit and no drag already running;
     * otherwise it returns false and changes nothing.
     */
    public final boolean beginDrag(HitArea hitPos,
                            float xmouse,
                            float ymouse)
    {
        boolean ret = false;
        if (owner.activeShape == null || owner.editMode != EditType.type_clip) {
            return ret;
        }

        if (hitPos != HitArea.None && dragMode == DragMode.NONE) {
            if (hitPos == HitArea.ClipPic) {
                dragMode = DragMode.CHANGE_POSITION;
            } else {
                dragMode = DragMode.CHANGE_CLIP;
            }
            owner.dragOrigin.x = xmouse;
            owner.dragOrigin.y = ymouse;
            // dragStart is fixed for the whole drag, because resizing measures the total
            // displacement from it. dragOrigin instead follows each applied move.
            dragStart = new FloatPoint(xmouse, ymouse);
            owner.hitPosition = hitPos;
            prepareDrag();
            owner. setRecording(false);
            // Cleared here and set by any applied move; commitClip rolls back instead of recording
            // when it is still false.
            owner.dirty = false;
            ret = true;
            ProgramLock pl = owner.getLayoutView().lock();
            try {
                Element shape = owner.activeShape.shape.getDocumentElement();
                ShapeProperties props = shape.getProperties();
                FloatRect rc = props.getBounds();
                originalClip = new FloatRect(rc);
                // The image rectangle starts as the padded form of the current bounds.
                clipRect = ShapeGeometry.getPaddedBounds(shape, originalClip);
                props.setBounds(new FloatRect(rc));
                // Save current property value for undo
                ImageFill fill = owner.activeShape.shape.getDocumentElement().getFill();
                savedLeft = fill.getCropLeft();
                savedRight = fill.getCropRight();
                savedTop = fill.getCropTop();
                savedBottom = fill.getCropBottom();

            } finally {
                pl.unlock();
            }
        }
        return ret;
    }

    /**
     * Needs a shape that has a fill; returns false otherwise. It does not check the current
     * editMode.
     */
    public final boolean beginClip(ShapeItem si)
    {
        boolean ret = false;
        if (si != null && si.shape != null) {
            if (si.shape.getFill() != null) {
                owner.editMode = EditType.type_clip;
                owner.activeShape = si;
                owner.  applyWrapTo(false);
                ret = true;
            }
        }
        return ret;
    }



    /**
     * The lock is taken before the checks, so even an ignored move locks and unlocks. Returns true
     * while any drag is running.
     */
    public final boolean dragTo(float xmouse, float ymouse)
    {
        boolean ret = false;
        ProgramLock pl = owner.getLayoutView().lock();
        try {
            if (owner.activeShape != null &&
                dragMode != DragMode.NONE) {
                ret = true;
                // Ignore small mouse moves
                if (Math.abs(owner.dragOrigin.x - xmouse) < 1.0f &&
                    Math.abs(owner.dragOrigin.y - ymouse) < 1.0f) {
                    return ret;
                }

                Element shape = owner.activeShape.shape.getDocumentElement();
                FloatRect newRect = null;
                FloatRect oldRect = shape.getProperties().getBounds();
                FlipState flip = shape.getFlip();
                // Position drags use the step since the last applied point, not the total from
                // dragStart.
                if (dragMode == DragMode.CHANGE_POSITION) {
                    FloatPoint delta = new FloatPoint(
                            xmouse - owner.dragOrigin.x, ymouse - owner.dragOrigin.y);

                    float rotation = rotationAngle;
                    boolean flipX = flip.isFlipHorizontal();
                    boolean flipY = flip.isFlipVertical();
                    FloatPoint pt = new FloatPoint(delta.x, delta.y);
                    double angle = rotation * Math.PI / 180.0;
                    double sinTheta = Math.sin(angle);
                    double cosTheta = Math.cos(angle);

                    // Rotates the screen step into the shape's frame. At 90 degrees (sin 1, cos
                    // 0), a step of (5,0) becomes (0,-5).
                    pt.x = (float)(delta.x * cosTheta + delta.y * sinTheta);
                    pt.y = (float)(delta.y * cosTheta - delta.x * sinTheta);

                    if (flipX)
                    {
                        pt.x = -pt.x;
                    }
                    if (flipY)
                    {
                        pt.y = -pt.y;
                    }
                    // Only the image moves; newRect stays the current bounds, so only the crop
                    // fractions change.
                    clipRect.offset(pt.x, pt.y);
                    newRect = oldRect;
                } else {
                    ShapeProperties shapeProps = owner.activeShape.shape.getDocumentElement().getProperties();
                    // Resizing always starts again from the bounds at drag start, with the total
                    // displacement, so errors do not build up over many moves.
                    FloatRect rcOrig = new FloatRect(originalClip);
                    FloatPoint dragDelta = new FloatPoint(xmouse - dragStart.x, ymouse - dragStart.y);
                    FloatPoint pt = mapToShape(dragDelta, rotationAngle, owner.hitPosition);
                    applyShapeOffset(pt, shapeProps);
                    float cx = rcOrig.width();
                    float cy = rcOrig.height();

                    cx += pt.x;
                    cy += pt.y;
                    // A size at or below zero is clamped to 0.1. Width 100 dragged by -150 gives
                    // 0.1, so the ratio is 0.001.
                    if (cx <= 0f) {
                        cx = 0.1f;
                    }
                    if (cy <= 0f) {
                        cy = 0.1f;
                    }

                    // Save old bounds for measure in the case of combined resize/rotate
                    FloatRect saveOld = new FloatRect(rcOrig);
                    float cxWidth = rcOrig.width();
                    float cyHeight = rcOrig.height();
                    float xRatio = cx / cxWidth;
                    float yRatio = cy / cyHeight;

                    // Handles that isTopEdge reports keep their vertical ratio at 1; failing that,
                    // isLeftEdge handles keep the horizontal ratio at 1.
                    if (HandleUtils.isTopEdge(owner.hitPosition)) {
                        yRatio = 1f;
                    } else  if (HandleUtils.isLeftEdge(owner.hitPosition)) {
                        xRatio = 1f;
                    }

                    FloatPoint ptScale = new FloatPoint(xRatio, yRatio);
                    newRect = scaleRect(rcOrig, ptScale);

                    float w2 = newRect.width();
                    float h2 = newRect.height();

                    // Adjust a fixed corner of the rectangle because of the rotation
                    float angle = rotationAngle;
                    double angleTheta = angle * Math.PI / 180.0;

                    FloatPoint ptRotation = new FloatPoint(saveOld.centerX(), saveOld.centerY()); // Rotation center
                    FloatPoint fixedPos = new FloatPoint();  // position of the fixed corner
                    // Half the new diagonal and the diagonal's angle place the new rectangle so
                    // that the corner opposite the dragged handle stays where it was after
                    // rotation.
                    float fixedLen = (float) Math.sqrt((w2 * w2) + (h2 * h2));
                    fixedLen /= 2.0f; // Half the corner-corner distance
                    double fixedAngle = Math.abs(h2 / w2);
                    fixedAngle = Math.atan(fixedAngle);
                    double rotAngle = 0; // Angle of the corner relative to rotation center

                    // Each handle group picks the opposite corner of the old bounds and the
                    // direction from the new centre to that corner, plus the shape rotation.
                    if (owner.hitPosition == HitArea.RightBottom ||
                            owner.hitPosition == HitArea.Right ||
                            owner.hitPosition == HitArea.Bottom) {  // LeftTop
                        fixedPos.x = saveOld.left;
                        fixedPos.y = saveOld.top;
                        rotAngle = Math.PI + fixedAngle + angleTheta;
                    } else if (owner.hitPosition == HitArea.LeftTop ||
                            owner.hitPosition == HitArea.Left ||
                            owner.hitPosition == HitArea.Top) {   // RightBottom
                        fixedPos.x = saveOld.right;
                        fixedPos.y = saveOld.bottom;
                        rotAngle = fixedAngle + angleTheta;
                    } else if (owner.hitPosition == HitArea.RightTop) {
                        fixedPos.x = saveOld.left;
                        fixedPos.y = saveOld.bottom;
                        rotAngle = Math.PI - fixedAngle + angleTheta;
                    } else if (owner.hitPosition == HitArea.LeftBottom) {
                        fixedPos.x = saveOld.right;
                        fixedPos.y = saveOld.top;
                        rotAngle = angleTheta - fixedAngle;
                    }
                    float dx = (float) (fixedLen * Math.cos(rotAngle));
                    float dy = (float) (Math.sin(rotAngle) * fixedLen);
                    // ptOffset is the old fixed corner, rotated about the old centre, minus the
                    // half-diagonal vector. For a 30 by 40 result with left-top (10,10), no
                    // rotation and a RightBottom handle: fixedLen 25, cos -0.6, sin -0.8. That
                    // gives dx -15, dy -20 and an offset of (25,30), the centre of that box.
                    FloatPoint ptCurFixed = GeometryUtils.rotatePointAround(fixedPos, ptRotation, angle);
                    FloatPoint ptOffset = new FloatPoint();
                    ptOffset.x = ptCurFixed.x - dx;
                    ptOffset.y = ptCurFixed.y - dy;
                    newRect.offset(ptOffset.x, ptOffset.y);

                    ImageFill fill = shape.getFill();
                    boolean flipX = flip.isFlipHorizontal();
                    boolean flipY = flip.isFlipVertical();
                    // Update clip rectangle, note that right and bottom
                    // sides require special treatment when resized and flipped
                    if (HandleUtils.isRightEdge(owner.hitPosition)) {
                        if (!flipX) {
                            resizeRight(fill, newRect);
                        } else {
                            resizeLeft(fill, newRect);
                        }
                    } else if (HandleUtils.isRightCorner(owner.hitPosition)) {
                        if (flipX) {
                            resizeRight(fill, newRect);
                        } else {
                            resizeLeft(fill, newRect);
                        }
                    }
                    if (HandleUtils.isBottomEdge(owner.hitPosition)) {
                        if (!flipY) {
                            resizeBottom(fill, newRect);
                        } else {
                            resizeTop(fill, newRect);
                        }
                    } else if (HandleUtils.isBottomCorner(owner.hitPosition)) {
                        if (flipY) {
                            resizeBottom(fill, newRect);
                        } else {
                            resizeTop(fill, newRect);
                        }
                    }
                    // Left and top edges anchor on their own side as well, after any right or
                    // bottom handling.
                    if (HandleUtils.isLeftEdge(owner.hitPosition)) {
                        resizeLeft(fill, newRect);
                    } else if (HandleUtils.isTopEdge(owner.hitPosition)) {
                        resizeTop(fill, newRect);
                    }


                }

                // Update the picture attributes
                ImageFill fill = shape.getFill();
                // For an image with left 0 and width 200, and bounds from 20 to 170, the crops are
                // 0.1 on the left and 0.15 on the right.
                fill.setCropLeft((newRect.left - clipRect.left) / clipRect.width());
                fill.setCropRight((clipRect.right - newRect.right) / clipRect.width());
                fill.setCropTop((newRect.top - clipRect.top) / clipRect.height());
                fill.setCropBottom((clipRect.bottom - newRect.bottom) / clipRect.height());
                // Only a resize writes the new edges into the rectangle from getBounds; a position
                // drag leaves it as it was.
                if (dragMode == DragMode.CHANGE_CLIP) {
                    oldRect.left = newRect.left;
                    oldRect.top = newRect.top;
                    oldRect.right = newRect.right;
                    oldRect.bottom = newRect.bottom;
                }
                owner.dragOrigin.x = xmouse;
                owner.dragOrigin.y = ymouse;
                owner.dirty = true;
                SelectionManager.updateWrap(shape, false);
            }
        } finally {
            pl.unlock();
        }
        return ret;
    }

    /**
     * Returns false when no drag is running. Otherwise it records the final wrap update, a bounds
     * command if the bounds differ from the start, and one command per crop side whose value
     * changed, then commits them as one "clip" step. If nothing moved, it calls owner.cancel
     * instead.
     */
    public final boolean commitClip()
    {
        boolean ret = false;
        if (owner.activeShape != null && dragMode != DragMode.NONE) {
            ret = true;
            if (owner.dirty) {
                SelectionManager.updateWrap(
                        owner.activeShape.shape.getDocumentElement(), true);
                DocumentState2 undoMgr = owner.getUndoManager();
                Element shape = owner.activeShape.shape.getDocumentElement();
                FloatRect bounds = new FloatRect(shape.getProperties().getBounds());
                if (!bounds.equals(originalClip)) {
                    PropertyCommand cmd = new PropertyCommand(shape,
                            23, originalClip, bounds);
                    undoMgr.record(cmd);
                }
                ImageFill fill = shape.getFill();
                float value = fill.getCropLeft();
                if (value != savedLeft) {
                    FloatPropertyCommand cmd = new FloatPropertyCommand(
                            shape, 665, savedLeft, value);
                    undoMgr.record(cmd);
                }
                value = fill.getCropRight();
                if (value != savedRight) {
                    FloatPropertyCommand cmd = new FloatPropertyCommand(
                            shape, 667, savedRight, value);
                    undoMgr.record(cmd);
                }
                value = fill.getCropTop();
                if (value != savedTop) {
                    FloatPropertyCommand cmd = new FloatPropertyCommand(
                            shape, 664, savedTop, value);
                    undoMgr.record(cmd);
                }
                value = fill.getCropBottom();
                if (value != savedBottom) {
                    FloatPropertyCommand cmd = new FloatPropertyCommand(
                            shape, 666, savedBottom, value);
                    undoMgr.record(cmd);
                }
                owner.commitUndo("clip", false);
            } else {
                owner.cancel();
            }
            // Ending the drag keeps clip mode, so further drags can follow until releaseClip.
            dragMode = DragMode.NONE;
            owner.hitPosition = HitArea.None;
        }

        return ret;
    }

    /**
     * Leaves clip mode and drops the active shape; it returns false if clip mode was not active.
     * dragMode is not touched.
     */
    public final boolean releaseClip()
    {
        boolean ret = false;
        if (owner.editMode != EditType.type_clip) {
            return ret;
        } else {
            owner.editMode = EditType.type_none;
            owner.activeShape = null;
            ret = true;
        }
        return ret;
    }

    public final boolean isDragging()
    {
        boolean ret = false;
        ret = dragMode != DragMode.NONE;

        return ret;
    }

}
