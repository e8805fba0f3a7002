/*
 * Draws the editing feedback for the current shape and turns touch drags into shape edits. draw
 * paints a translucent drag preview near the finger and, while a handle is targeted, a dashed snap
 * guide and a dot on the active handle, transformed to match the shape's flip and rotation.
 * handleDrag hit-tests only the first event of a gesture, starts the matching move, scale, clip or
 * adjust operation, and sends later events to whichever edit mode the controller reports.
 * onTouchUp commits that mode or cancels a passed-through scroll. touchPoint, touchHandled,
 * passThrough and showDragPreview carry state between these calls.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import cn.norvavio.core.runtime.Platform;

public final class ShapeHandleOverlay {
    private EditorContext2 editorContext;
    /**
     * Last touch position in view pixels. setHitTarget and handleDrag update it; draw uses it to
     * place the preview bitmap, and getShapeBounds uses its y to query bounds.
     */
    private PointF touchPoint = new PointF();
    /**
     * Set only during a move over an inline position of an inline shape. It is cleared at the
     * first event of each gesture and on touch-up.
     */
    private boolean showDragPreview;
    /**
     * Preview image built in handleDrag. It is kept and redrawn into on later gestures, and
     * recycled in dispose.
     */
    private Bitmap inlinePreviewBitmap;
    /**
     * Reusable result holder for bounds queries. getShapeBounds unlocks it in its finally block
     * after every query.
     */
    private HitResult2 lockHolder = new HitResult2();
    /**
     * Handle dot image, decoded on first draw and then reused.
     */
    private Bitmap hitPointBitmap;
    private HitArea hitTarget;
    /**
     * Read once when the class loads, so every overlay draws handle dots of the same radius.
     */
    private final static float handlePointRadius = Platform.getResourceManager().getDimension(Platform.getResourceManager().getDimenId("writer_render_shape_handle_point_radius"));
    private Path linePath = new Path();
    /**
     * Scratch rectangle. draw uses it for the handle dot destination and handleDrag uses it for
     * the view's visible area.
     */
    private Rect drawingRect = new Rect();
    private Paint mPaint;
    /**
     * Becomes true once the first event of a drag hits something editable. Later events then skip
     * hit-testing until onTouchUp resets it.
     */
    private boolean touchHandled;
    /**
     * True when drag events are forwarded to the gesture detector as a scroll. onTouchUp then
     * sends a cancel instead of committing an edit.
     */
    private boolean passThrough;
    private ShapeSelector shapeSelector;
    private GestureGate gestureGate;

    public ShapeHandleOverlay(EditorContext2 editorContext, ShapeSelector shapeSelector, GestureGate gate) {
        this.editorContext = editorContext;
        this.shapeSelector = shapeSelector;
        this.gestureGate = gate;
    }

    /**
     * Queries the current shape's bounds through the hit helper, using the touch y converted to
     * unit space and divided by zoom. It returns null when computeBounds fails. The document lock
     * and the holder are both released in finally, including on the success return and if an
     * exception is thrown.
     */
    private FloatRect getShapeBounds() {
        EditorContext2 editorContext = this.editorContext;
        ShapeController2 shapeController = editorContext.shapeController.getController();
        ShapeItem activeshape = shapeController.getCurrentShape();
        float scaleX = editorContext.canvasZoom.getZoom();
        HitResult2 holder = lockHolder;
        DocumentLock lock = shapeController.selection.getPrimaryDocument().acquireLock();
        try {
            float y = Units.toUnitY(touchPoint.y) / scaleX;
            HitTestHelper hitHelper = editorContext.pathHelper.getHitHelper();
            // The holder is filled only when computeBounds reports success. A new PoolRect is
            // returned, so callers can scale it without touching the holder.
            if (hitHelper.computeBounds(activeshape.shape, y, holder)) {
                PoolRect result = new PoolRect();
                holder.fillBounds(result);
                return result;
            }
        } finally {
            lock.unlock();
            holder.unlock();
        }
        return null;
    }

    /**
     * Creates the dashed stroke paint lazily and caches it. It is shared by the snap guide in draw
     * and the preview border in handleDrag. Stroke width and dash lengths scale with
     * GeometryUtils.getScale: at scale 2 the stroke is 4 wide with 10-on, 10-off dashes, and the
     * phase stays 10.
     */
    private Paint getPaint() {
        if (mPaint == null) {
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setColor(-10592674);
            float scale = GeometryUtils.getScale();
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(2.0f * scale);
            mPaint.setPathEffect(new DashPathEffect(new float[]{5.0f * scale, scale * 5.0f}, 10));
        }

        return mPaint;
    }

    /**
     * Draws two independent layers. The drag preview depends only on showDragPreview and the
     * bitmap. The handle decorations are drawn only while hitTarget is a handle, a current shape
     * exists, and its bounds exceed one unit in both directions.
     */
    public final void draw(Canvas canvas) {
        if (this.showDragPreview && this.inlinePreviewBitmap != null && !this.inlinePreviewBitmap.isRecycled()) {
            // The preview is centred horizontally on the finger, and 85% of its height sits above
            // the touch point. A 100-pixel bitmap at touch (200, 300) is drawn with its top-left
            // at (150, 215).
            canvas.drawBitmap(inlinePreviewBitmap, this.touchPoint.x - inlinePreviewBitmap.getWidth() / 2, this.touchPoint.y - inlinePreviewBitmap.getHeight() * 0.85f, null);
        }

        if (this.hitTarget != null && HandleUtils.isHandle(this.hitTarget)) {
            ShapeController2 shapeController = this.editorContext.shapeController.getController();
            ShapeItem shapeItem = shapeController.getCurrentShape();
            if (shapeItem != null) {
                FloatRect bounds = getShapeBounds();
                // Degenerate bounds of one unit or less in either direction skip all handle
                // drawing, and the canvas is never saved in that case.
                if ((bounds != null) && !(bounds.width() <= 1.0F) && !(bounds.height() <= 1.0F)) {
                    float zoom = this.editorContext.canvasZoom.getZoom();
                    // Converts the unit-space bounds to canvas space at the current zoom. centerX
                    // and centerY are taken after scaling so the flips and rotation pivot on the
                    // on-screen centre.
                    bounds.scale(Units.toUnit(zoom), Units.toUnit(zoom));
                    float centerX = (bounds.left + bounds.right) / 2.0F;
                    float centerY = (bounds.top + bounds.bottom) / 2.0F;
                    // All flips and rotation below go onto this saved state and are undone by
                    // restoreToCount at the end, so later drawing is unaffected.
                    int save = canvas.save();
                    if (shapeItem.shape.isFlipHorizontal()) {
                        canvas.scale(-1.0F, 1.0F, centerX, centerY);
                    }
                    if (shapeItem.shape.isFlipVertical()) {
                        canvas.scale(1.0F, -1.0F, centerX, centerY);
                    }
                    // The rotation is truncated to whole degrees before being applied: 30.7
                    // becomes 30.
                    int rotation = (int) shapeItem.shape.getTransform().getRotation();
                    if (rotation != 0) {
                        canvas.rotate((float) rotation, centerX, centerY);
                    }
                    // The snap guide appears only while scaling, with the rotate tool enabled and
                    // rotation not locked for the shape. The controller must return exactly four
                    // values: start x, start y, end x, end y.
                    if (shapeController.getSelectionType() == EditType.type_scaleing) {
                        if ((shapeController.selection.getRotateTool().enabled) && !RotationUtil.isLocked(shapeItem.shape.getLockState())) {
                            float[] snapEdges = shapeController.getSnapEdges(bounds);
                            if ((snapEdges != null) && (snapEdges.length == 4)) {
                                // On devices where supportsFastPath is true, the guide is trimmed
                                // so it stops short of the handle dots. Otherwise the raw edge is
                                // drawn unchanged.
                                if (DeviceUtil3.supportsFastPath()) {
                                    float startX = snapEdges[0];
                                    float startY = snapEdges[1];
                                    float endX = snapEdges[2];
                                    float endY = snapEdges[3];
                                    float unitSize = GeometryUtils.unitSize;
                                    float radius = 1.8F * unitSize;
                                    float d = (float) Math.sqrt((endX - startX) * (endX - startX) + (endY - startY) * (endY - startY));
                                    if (radius * 2.0f > d) {
                                        // Too short to leave room for the handles at both ends
                                        snapEdges = null;
                                    } else {
                                        // Shorten the guide line by the handle radius at both ends
                                        float[] points = new float[4];
                                        float incX;
                                        float incY;
                                        float myEndX;
                                        float myEndY;
                                        // A near-zero x difference is treated as vertical, which
                                        // avoids dividing by zero in the slope. The whole radius
                                        // then goes to y.
                                        if (endX - startX < 1.0E-5F && endX - startX > -1.0E-5F) {
                                            incX = 0.0f;
                                            incY = radius;
                                        } else {
                                            // Splits radius along the line using its absolute
                                            // slope k, so incX² + incY² = radius². Example: start
                                            // (0,0), end (30,40), radius 9 gives k = 4/3, incX =
                                            // 5.4 and incY = 7.2, so the trimmed line runs from
                                            // (5.4, 7.2) to (24.6, 32.8).
                                            float k = Math.abs((endY - startY) / (endX - startX));
                                            incX = (float) Math.sqrt((radius * radius) / (1.0f + k * k));
                                            incY = incX * k;
                                        }
                                        // myEndX and myEndY end up holding the signed offset, not
                                        // a point. The sign is chosen so that adding it at the
                                        // start and subtracting it at the end always moves both
                                        // points inward, whatever direction the edge runs.
                                        myEndX = startX;
                                        myEndY = startY;
                                        if (myEndX > endX) {
                                            myEndX = -incX;
                                        } else {
                                            myEndX = incX;
                                        }
                                        if (myEndY > endY) {
                                            myEndY = -incY;
                                        } else {
                                            myEndY = incY;
                                        }
                                        points[0] = startX + myEndX;
                                        points[1] = startY + myEndY;
                                        points[2] = endX - myEndX;
                                        points[3] = endY - myEndY;
                                        snapEdges = points;
                                    }
                                }
                                if ((snapEdges != null) && (snapEdges.length >= 4)) {
                                    // linePath is reused across frames and reset before each use.
                                    this.linePath.reset();
                                    this.linePath.moveTo(snapEdges[0], snapEdges[1]);
                                    this.linePath.lineTo(snapEdges[2], snapEdges[3]);
                                    canvas.drawPath(this.linePath, this.getPaint());
                                }
                            }
                        }
                    }
                    // A handle already pressed in the selection takes priority over the handle
                    // last set through setHitTarget.
                    HitArea curHitArea = this.hitTarget;
                    HitArea pressHitArea = shapeController.selection.hitPosition;
                    if (HandleUtils.isHandle(pressHitArea)) {
                        curHitArea = pressHitArea;
                    }

                    // Handle position in the unflipped bounds; the canvas flip mirrors it back
                    FloatPoint pt = null;
                    if (shapeItem != null && bounds != null && HandleUtils.isHandle(curHitArea)) {
                        // ensureMinSize keeps the handle position defined even for very thin
                        // bounds.
                        FloatRect fixBounds = GeometryUtils.ensureMinSize(bounds, 1.0F);
                        boolean flipH = shapeItem.shape.isFlipHorizontal();
                        boolean flipV = shapeItem.shape.isFlipVertical();
                        pt = new FloatPoint(fixBounds.left, fixBounds.top);
                        // Each case picks the edge opposite the named one on each flipped axis.
                        // For example, Right with a horizontal flip uses the left edge, which the
                        // mirrored canvas then shows on the right. An unmatched flag combination
                        // keeps the initial top-left point. This is also the unflipped LeftTop
                        // result.
                        switch (curHitArea) {
                            case Left:
                                if (flipH)
                                    pt.set(fixBounds.right, fixBounds.centerY());
                                else
                                    pt.set(fixBounds.left, fixBounds.centerY());
                                break;
                            case Right:
                                if (flipH)
                                    pt.set(fixBounds.left, fixBounds.centerY());
                                else
                                    pt.set(fixBounds.right, fixBounds.centerY());
                                break;
                            case Top:
                                if (flipV)
                                    pt.set(fixBounds.centerX(), fixBounds.bottom);
                                else
                                    pt.set(fixBounds.centerX(), fixBounds.top);
                                break;
                            case Bottom:
                                if (flipV)
                                    pt.set(fixBounds.centerX(), fixBounds.top);
                                else
                                    pt.set(fixBounds.centerX(), fixBounds.bottom);
                                break;
                            case LeftTop:
                                if (flipH && flipV)
                                    pt.set(fixBounds.right, fixBounds.bottom);
                                else if (flipH)
                                    pt.set(fixBounds.right, fixBounds.top);
                                else if (flipV)
                                    pt.set(fixBounds.left, fixBounds.bottom);
                                break;
                            case RightTop:
                                if (flipH && flipV)
                                    pt.set(fixBounds.left, fixBounds.bottom);
                                else if (flipH)
                                    pt.set(fixBounds.left, fixBounds.top);
                                else if (flipV)
                                    pt.set(fixBounds.right, fixBounds.bottom);
                                else
                                    pt.set(fixBounds.right, fixBounds.top);
                                break;
                            case LeftBottom:
                                if (flipH && flipV)
                                    pt.set(fixBounds.right, fixBounds.top);
                                else if (flipH)
                                    pt.set(fixBounds.right, fixBounds.bottom);
                                else if (flipV)
                                    pt.set(fixBounds.left, fixBounds.top);
                                else
                                    pt.set(fixBounds.left, fixBounds.bottom);
                                break;
                            case RightBottom:
                                if (flipH && flipV)
                                    pt.set(fixBounds.left, fixBounds.top);
                                else if (flipH)
                                    pt.set(fixBounds.left, fixBounds.bottom);
                                else if (flipV)
                                    pt.set(fixBounds.right, fixBounds.top);
                                else
                                    pt.set(fixBounds.right, fixBounds.bottom);
                                break;
                        }
                    }

                    // Decoded from the canvas view's resources on the first handle draw. If
                    // decoding yields null, no dot is drawn, and decoding is tried again on the
                    // next frame.
                    if (this.hitPointBitmap == null) {
                        Resources resources = this.editorContext.canvasView.getContext().getResources();
                        this.hitPointBitmap = BitmapFactory.decodeResource(resources, Platform.getResourceManager().getDrawableId("phone_public_hit_point_circle"));
                    }
                    Bitmap pointBitmap = this.hitPointBitmap;
                    if (pt != null && pointBitmap != null && !pointBitmap.isRecycled()) {
                        // The dot is stretched into a square of side 2 × handlePointRadius centred
                        // on the handle. Coordinates are truncated to int, so a centre of (10.6,
                        // 20.4) with radius 8 gives (2, 12, 18, 28).
                        this.drawingRect.set((int) (pt.x - handlePointRadius), (int) (pt.y - handlePointRadius), (int) (pt.x + handlePointRadius), (int) (pt.y + handlePointRadius));
                        canvas.drawBitmap(pointBitmap, null, drawingRect, null);
                    }

                    canvas.restoreToCount(save);
                }
            }
        }
    }

    /**
     * Ends a gesture: clears the preview and the per-gesture hit state, then either commits the
     * active edit mode or cancels the forwarded scroll. It always clears passThrough, repaints,
     * and sends an analytics event.
     */
    public final void onTouchUp(MotionEvent event) {
        this.showDragPreview = false;
        this.touchHandled = false;
        if (!this.passThrough) {
            ShapeController2 shapeController = this.editorContext.shapeController.getController();
            float x = event.getX();
            float y = event.getY();
            EditType type = shapeController.getSelectionType();
            // A move finishes with a hit test at the raw release position. Scale and clip use
            // coordinates converted to units and divided by zoom, in the same way as handleDrag.
            if (type == EditType.type_moveing) {
                shapeController.hitTest(x, y);
            } else if (type == EditType.type_scaleing) {
                float zoom = shapeController.view.getZoom();
                float cx = Units.toUnitX(x) / zoom;
                float cy = Units.toUnitY(y) / zoom;
                shapeController.selection.getRotateTool().onScaleEnd(cx, cy);
            } else if (type == EditType.type_adjusting) {
                // Adjustments are committed only for a single selection, matching the
                // single-selection condition under which handleDrag begins them.
                if (shapeController.selection.selectedShapes.size() <= 1) {
                    shapeController.selection.adjustTool.commitAdjust();
                }
            } else if (type == EditType.type_clip) {
                float zoom = shapeController.view.getZoom();
                float cx = Units.toUnitX(x) / zoom;
                float cy = Units.toUnitY(y) / zoom;
                shapeController.selection.getClipEditor().commitClip();
            } else if (type == EditType.type_rotation) {
                shapeController.selection.finishRotate();
            }
        } else {
            // cancelEvent is the same object as event, so the caller's MotionEvent itself is
            // changed to ACTION_CANCEL before the gesture detector sees it.
            MotionEvent cancelEvent = event;
            cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
            this.editorContext.gestureHost.getGestureDetector().onTouchEvent(cancelEvent);
        }

        this.passThrough = false;
        this.editorContext.canvasView.invalidate();
        Analytics2.send(131073, null, null);
    }

    /**
     * Records which handle is targeted and where the touch is, making sure the canvas view can
     * take and hold focus, then requests a repaint so draw reflects the new target.
     */
    public final void setHitTarget(HitArea target, float x, float y) {
        this.hitTarget = target;
        EditorContext2 editorContext = this.editorContext;
        if (!editorContext.canvasView.isFocused()) {
            editorContext.canvasView.setFocusable(true);
            editorContext.canvasView.setFocusableInTouchMode(true);
            editorContext.canvasView.requestFocus();
        }
        this.touchPoint.x = x;
        this.touchPoint.y = y;
        editorContext.canvasView.invalidate();
    }

    /**
     * Recycles both cached bitmaps but keeps the references. draw and handleDrag check isRecycled
     * before drawing the existing bitmaps.
     */
    public final void dispose() {
        if (this.inlinePreviewBitmap != null && !this.inlinePreviewBitmap.isRecycled()) {
            this.inlinePreviewBitmap.recycle();
        }
        if (this.hitPointBitmap != null && !this.hitPointBitmap.isRecycled()) {
            this.hitPointBitmap.recycle();
        }
    }

    /**
     * Only forgets the target. No repaint is requested, so the handle disappears on the next draw
     * that happens for another reason.
     */
    public final void clearHitTarget() {
        this.hitTarget = null;
    }

    /**
     * Called for each drag event of a gesture. e1 is the gesture's first event and may be null, in
     * which case e2 is used as the start. The hit-test block runs only until one event is handled.
     * After that, every event goes to the edit mode the controller reports.
     */
    public final void handleDrag(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        ErrorLogger.assertNotNull("move event can't be null", e2);
        float dx;
        float dy;
        float zoom;
        if (!this.touchHandled) {
            MotionEvent firstEvent = e1 == null ? e2 : e1;
            boolean handled = false;
            // Hit-testing uses the gesture's starting position, not the current one, so the edit
            // targets whatever lay under the finger when it went down.
            if (firstEvent != null && e2 != null) {
                dx = firstEvent.getX();
                dy = firstEvent.getY();
                HitResult hitResult = this.editorContext.hitHost.hitTest(dx, dy);
                if (hitResult == null) {
                    handled = false;
                    this.touchHandled = handled;
                } else {
                    this.showDragPreview = false;
                    this.passThrough = false;
                    this.touchPoint.x = dx;
                    this.touchPoint.y = dy;
                    ElementType type = hitResult.kind;
                    ShapeController2 shapeController = this.editorContext.shapeController.getController();
                    // The gate is reset for every new gesture before any velocity check in the
                    // switch.
                    this.gestureGate.reset();
                    float xv;
                    float yv;
                    switch (type) {
                        case INLINESHAPE:
                            // The velocity measure is squared scroll distance divided by the
                            // milliseconds since the gesture started. Only an event that passes
                            // the gate builds the preview and starts the drag.
                            if (gestureGate.checkVelocity((distanceX * distanceX + distanceY * distanceY) / (e2.getEventTime() - e2.getDownTime()))) {
                                SelectionRenderer renderer = this.shapeSelector.getSelectionRenderer();
                                // A hit without a shape item passes id -1 to the renderer.
                                int shapeId = hitResult.shapeItem != null ? hitResult.shapeItem.shape.getId() : -1;
                                Bitmap previewBitmap = this.inlinePreviewBitmap;
                                Paint paint = this.getPaint();
                                int width = (int) (100.0F * GeometryUtils.getScale());
                                int height = (int) (100.0F * GeometryUtils.getScale());
                                // The bitmap is allocated at 100 × scale pixels only the first
                                // time and is reused afterwards. It is cleared to transparent each
                                // time so no earlier preview shows through.
                                if (previewBitmap == null) {
                                    previewBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
                                }
                                Canvas previewCanvas = new Canvas(previewBitmap);
                                previewCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                                // The shape is drawn inside a layer with alpha 50 out of 255, so
                                // the preview appears faint. The dashed border drawn after
                                // restoring stays at full paint opacity.
                                int saveLayerAlpha = previewCanvas.saveLayerAlpha(new RectF(0.0F, 0.0F, width, height), 50, 4);
                                renderer.editorContext.renderHost.getShapeRenderer().drawShape(previewCanvas, renderer.editorContext.shapeController.getRenderContext(), shapeId);
                                previewCanvas.restoreToCount(saveLayerAlpha);
                                previewCanvas.drawRect(0.0F, 0.0F, width, height, paint);
                                this.inlinePreviewBitmap = previewBitmap;

                                if (gestureGate.checkVelocity((distanceX * distanceX + distanceY * distanceY) / (e2.getEventTime() - e2.getDownTime()))) {
                                    zoom = shapeController.view.getZoom();
                                    xv = Units.toUnitX(dx) / zoom;
                                    yv = Units.toUnitY(dy) / zoom;
                                    shapeController.hitTester.beginDrag(xv, yv);
                                }
                            }
                            // An inline shape counts as handled even if the gate rejects the
                            // motion. Later events then go straight to the edit-mode branch
                            // without another hit test.
                            handled = true;
                            break;
                        case SHAPE:
                            if (gestureGate.checkVelocity((distanceX * distanceX + distanceY * distanceY) / (e2.getEventTime() - e2.getDownTime()))) {
                                zoom = shapeController.view.getZoom();
                                xv = Units.toUnitX(dx) / zoom;
                                yv = Units.toUnitY(dy) / zoom;
                                shapeController.hitTester.beginDrag(xv, yv);
                            }
                            handled = true;
                            break;
                        case SCALE:
                            // Scale handles start a drag only when the renderer resolves the hit
                            // to a shape. Unlike the other cases, dragShape receives screen
                            // coordinates rather than unit coordinates.
                            ShapeItem shape = shapeSelector.getSelectionRenderer().selectItem(hitResult);
                            if (shape != null) {
                                shapeController.dragShape(shape, hitResult.hitArea, dx, dy);
                                handled = true;
                            }
                            break;
                        case CLIP:
                            HitArea hitArea = hitResult.hitArea;
                            zoom = shapeController.view.getZoom();
                            xv = Units.toUnitX(dx) / zoom;
                            yv = Units.toUnitY(dy) / zoom;
                            shapeController.selection.getClipEditor().beginDrag(hitArea, xv, yv);
                            handled = true;
                            break;
                        case ADJUST:
                            ShapeItem item = this.shapeSelector.getSelectionRenderer().selectItem(hitResult);
                            if (item != null) {
                                HitArea adjustArea = hitResult.hitArea;
                                // With several shapes selected, no adjustment starts, but the
                                // touch is still marked handled. The later adjust and commit steps
                                // apply the same single-selection rule.
                                if (shapeController.selection.selectedShapes.size() <= 1) {
                                    FloatPoint point = shapeController.pointBuffer;
                                    // computeOffset converts the touch into the shape's frame and
                                    // writes it into the controller's shared pointBuffer. The
                                    // adjustment begins only when this conversion succeeds.
                                    if (shapeController.computeOffset(item.shape, dx, dy, point)) {
                                        shapeController.selection.adjustTool.beginAdjust(item, adjustArea, point.x, point.y);
                                    }
                                }

                                handled = true;
                            }
                            break;
                        default:
                            handled = false;
                            break;
                    }

                    this.touchHandled = handled;
                }
            } else {
                this.touchHandled = handled;
            }

        }

        // Runs for the event that started the gesture and for every later one. It always follows
        // the current event e2.
        if (this.touchHandled) {
            dx = e2.getX();
            dy = e2.getY();
            this.touchPoint.x = dx;
            this.touchPoint.y = dy;
            EditorContext2 editorContext = this.editorContext;
            ShapeController2 shapeController = editorContext.shapeController.getController();
            EditType selectionType = shapeController.getSelectionType();
            if (EditType.type_moveing == selectionType) {
                editorContext.canvasView.getDrawingRect(drawingRect);
                int recLeft = drawingRect.left;
                int recRight = drawingRect.right;
                // Outside the visible range the x value is clamped to the nearer edge, and the
                // shape is hit-tested there instead of checking for an inline drop. With a visible
                // range of 0 to 1080, dx = 1200 becomes 1080 and dx = -5 becomes 0.
                if (!(dx > (float) recLeft) || !(dx < (float) recRight)) {
                    // Clamp to the visible area before moving the shape
                    if (dx > (float) recLeft) {
                        dx = recRight;
                    } else {
                        dx = recLeft;
                    }
                    shapeController = this.editorContext.shapeController.getController();
                    shapeController.hitTest(dx, dy);
                } else {
                    shapeController = this.editorContext.shapeController.getController();
                    zoom = shapeController.view.getZoom();
                    float docX = Units.toUnitX(dx) / zoom;
                    float docY = Units.toUnitY(dy) / zoom;
                    // The inline preview is enabled only when the document position is an inline
                    // hit and the element being edited is an inline shape. Nothing here clears it
                    // again before touch-up.
                    if (shapeController.hitTester.isInlineHit(docX, docY) && ElementType.INLINESHAPE == editorContext.shapeController.getElementType()) {
                        this.showDragPreview = true;
                    }
                }

                // Called in both the clamped and unclamped paths, with the possibly clamped screen
                // position.
                editorContext.scroller.moveCursor((int) dx, (int) dy, 0);
            } else if (EditType.type_scaleing == selectionType) {
                zoom = shapeController.view.getZoom();
                dx = Units.toUnitX(dx) / zoom;
                dy = Units.toUnitY(dy) / zoom;
                shapeController.selection.getRotateTool().onScaleDrag(dx, dy);
            } else if (shapeController.canClipSelection()) {
                zoom = shapeController.view.getZoom();
                dx = Units.toUnitX(dx) / zoom;
                dy = Units.toUnitY(dy) / zoom;
                shapeController.selection.getClipEditor().dragTo(dx, dy);
            } else if (selectionType == EditType.type_adjusting) {
                if (shapeController.selection.selectedShapes.size() <= 1) {
                    FloatPoint point = shapeController.pointBuffer;
                    // Uses the selection's active shape rather than the hit result, and the shared
                    // pointBuffer again. The step is skipped when the offset cannot be computed.
                    if (shapeController.computeOffset(shapeController.selection.activeShape.shape, dx, dy, point)) {
                        shapeController.selection.adjustTool.adjust(point.x, point.y);
                    }
                }
            } else {
                // No edit mode claims the drag, so it is treated as a scroll. The event is shifted
                // by the view's scroll offset before the gesture detector receives it, and
                // passThrough makes onTouchUp cancel rather than commit.
                this.passThrough = true;
                e2.offsetLocation((float) (-this.editorContext.canvasView.getScrollX()), (float) (-this.editorContext.canvasView.getScrollY()));
                this.editorContext.gestureHost.getGestureDetector().onScroll(e1, e2, distanceX, distanceY);
            }

        }
    }
}
