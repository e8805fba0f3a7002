/*
 * Runs selection-handle interaction for the editor. It draws the start and end handles, lets a
 * finger drag either one to change the selection, shows a magnifier, and reacts to taps, double
 * taps, the back key and scrolling. On a down near a handle, dispatchTouchEvent records which
 * handle was grabbed and the finger's offset from it, and moves then store the finger position as
 * that handle's point. update() turns the stored point back into a caret point, hit-tests it,
 * keeps it from crossing the other handle and hands it to updateMagnifier. onScrollUpdate rebuilds
 * both points from the layout whenever no drag is under way.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.norvavio.moffice.writer.view.controller.InsertionMagnifier;

public class SelectionHandleMode extends BaseSelectionHandler {

    private static final String TAG = SelectionHandleMode.class.getSimpleName() + "t";
    /**
     * Touch-space centres of the drawn handles. They are used to detect grabs and, during a drag,
     * are overwritten with the finger position that update() reads.
     */
    private final Point startHandlePoint;
    private final Point endHandlePoint;
    private final Point focusPoint;
    private HandleDrawer handleDrawer;
    private InsertionMagnifier magnifier;

    private boolean touchOnSelection;
    /**
     * Set when a down lands on both handles at once. Moves are then ignored until onScroll or a
     * tap decides which edge to move.
     */
    private boolean isLongPressSwipe;
    /**
     * Time in milliseconds after which the magnifier may appear; -1 means it may appear at once.
     */
    private long magnifierShowTime;
    private boolean drawingEnabled;

    /**
     * Which handle the current drag moves. Read by update(), updateOffset and the move handlers.
     */
    private boolean isStartHandle;
    private boolean isDragging;
    /**
     * Finger offset from the grabbed handle point at the down. update() subtracts it so the handle
     * does not jump to the finger.
     */
    private int offsetX;
    private int offsetY;
    /**
     * Set after a touch on the selection activated component 10, so the next such touch returns
     * false instead of repeating it.
     */
    private boolean wasTapped;
    /**
     * Side length in pixels of the square touch area around each handle.
     */
    private int handleSize;


    public SelectionHandleMode(EditorContext2 container) {
        super(6, container);
        focusPoint = new Point();
        startHandlePoint = new Point();
        endHandlePoint = new Point();
        magnifierShowTime = -1L;
        drawingEnabled = true;
        touchOnSelection = false;
        float density = DeviceUtil3.getDensity();
        // 30 or 40 units scaled by density; a density of 2.0 gives 60 or 80 pixels.
        handleSize = (int) ((float) (DeviceUtil3.isCompactLayout() ? 30 : 40) * density);
    }

    /**
     * Shows the magnifier at point once magnifierShowTime has passed, provided the selection is
     * not a table type, and hides it otherwise. It then moves the dragged edge of the selection to
     * the hit position and reports the point's y to notifyBottomOverlap.
     */
    private void updateMagnifier(HitResult hitResult, Point point) {
        Selection2 selection = getEditor();
        int startPos = selection.getStart();
        int endPos = selection.getEnd();
        boolean isStart = isStartHandle;
        int pos = hitResult.cp;
        boolean suppressMove =
                !((magnifierShowTime < 0L || magnifierShowTime <= System.currentTimeMillis())
                        && !ElementType.isTableType(selection.getType()));
        if (!suppressMove) {
            if (magnifier == null) {
                magnifier = new InsertionMagnifier(host);
            }
            magnifier.moveTo(point.x, point.y);
            magnifier.show();
            // Reset to -1 so later moves show the magnifier without waiting.
            magnifierShowTime = -1L;
        } else if (magnifier != null) {
            magnifier.hide();
        }
        // On compact layouts, a text hit on a line whose isTrailing() is true is taken one
        // position earlier.
        if (DeviceUtil3.isCompactLayout() && ElementType.isTextType(hitResult.kind) && hitResult.line.isTrailing()) {
            pos--;
        }
        // Clamps so the selection keeps at least one character. With start 10 and end 20, dragging
        // the start handle to 25 gives 19, and dragging the end handle to 5 gives 11.
        pos = isStart ? Math.min(pos, endPos - 1) : Math.max(pos, startPos + 1);
        selection.setAnchor(hitResult.anchor);
        moveCursor(hitResult.story, pos, false, isStart);
        onGestureStart();
        notifyBottomOverlap(point.y);
    }

    /**
     * Returns the shift, half the handle size, from a handle's anchor corner to the centre of its
     * touch area. The shift is turned to match the handle's rotation and flipped when isStart
     * differs from isRtl. Example: handleSize 80 at rotation 0 gives (-40, 40) for an LTR start
     * handle and (40, 40) for an LTR end handle.
     */
    private int[] getMagnifierOffset(boolean isStart, SelectionHandle handleInfo) {
        int offset = handleSize / 2;
        int angle = 90 * handleInfo.getRotation();
        boolean mirror = isStart ^ handleInfo.isRtl();
        int offsetX;
        int offsetY;
        switch (angle) {
            case 90:
                offsetX = -offset;
                offsetY = (mirror ? 1 : -1) * -offset;
                break;

            case 270:
                offsetX = offset;
                offsetY = (mirror ? 1 : -1) * offset;
                break;

            default:
                offsetX = (mirror ? 1 : -1) * -offset;
                offsetY = offset;
                break;
        }
        return new int[]{
                offsetX, offsetY
        };
    }

    private void hideMagnifier() {
        if (magnifier != null && magnifier.isShowing()) {
            magnifier.hide();
        }
    }

    /**
     * True when the hit is on NORMAL content in the selection's story and inside the half-open
     * range from start to end. Example: a selection from 10 to 20 matches cp 10 through 19 but not
     * 20.
     */
    private boolean isSelectionAt(HitResult hitResult) {
        if (ElementType.NORMAL == hitResult.kind) {
            Selection2 selection = getEditor();
            if (selection.getType() == ElementType.NORMAL
                    && hitResult.story == selection.getStoryIndex()
                    && hitResult.cp >= selection.getStart()
                    && hitResult.cp < selection.getEnd())
                return true;
        }
        return false;
    }

    /**
     * Square hit area: both axis distances must be at most handleSize / 2.
     */
    private boolean isNearHandle(int x, int y, Point point) {
        int dx = x - point.x;
        int dy = y - point.y;
        return Math.abs(dx) <= handleSize / 2 && Math.abs(dy) <= handleSize / 2;
    }

    /**
     * Records how far the finger is from the point of the handle chosen by isStartHandle.
     */
    private void updateOffset(int x, int y) {
        Point point;
        if (isStartHandle) {
            point = startHandlePoint;
        } else {
            point = endHandlePoint;
        }
        offsetX = x - point.x;
        offsetY = y - point.y;
    }

    private void setHandlePoint(int x, int y, boolean isStart) {
        if (isStart)
            startHandlePoint.set(x, y);
        else
            endHandlePoint.set(x, y);
    }

    /**
     * Recomputes a handle's touch point from the layout, using the same anchor corner per rotation
     * as HandleDrawer plus the getMagnifierOffset shift and a 2-pixel nudge. It returns without
     * change when there is no layout range or no handle.
     */
    private void updateHandlePosition(boolean isStart) {
        SelectionRange selectionRange = getDocument();
        if (selectionRange == null) {
            return;
        }
        SelectionHandle handleInfo;
        if (isStart) {
            handleInfo = selectionRange.getStartHandle();
        } else {
            handleInfo = selectionRange.getEndHandle();
        }
        if (handleInfo == null) {
            return;
        }
        // The drag offset fields are cleared here. The locals below shadow them and hold only the
        // rotation shift.
        offsetX = 0;
        offsetY = 0;
        int angle = 90 * handleInfo.getRotation();
        LayoutRect startRect = handleInfo.getStartRect();
        LayoutRect endRect = handleInfo.getEndRect();
        int[] offsetter = getMagnifierOffset(isStart, handleInfo);
        int offsetX = offsetter[0];
        int offsetY = offsetter[1];
        float x = offsetX + startRect.left;
        float y = endRect.bottom + offsetY - 2.0F;
        switch (angle) {
            case 90:
                x = endRect.left + offsetX + 2.0F;
                y = startRect.top + offsetY;
                break;

            case 270:
                x = endRect.right + offsetX - 2.0F;
                y = startRect.bottom + offsetY;
                break;
        }
        setHandlePoint((int) x, (int) y, isStart);
    }

    @Override
    public final boolean handleTouch(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        boolean handled = false;
        if (action == MotionEvent.ACTION_DOWN) {
            HitResult hitResult = host.hitTester.hitTest(event.getX(), event.getY());
            touchOnSelection = hitResult != null && hitResult.kind == ElementType.NORMAL;
            // touchOnSelection is re-evaluated only on a down, so the moves and the up that follow
            // use the value set by their down.
            if (touchOnSelection) {
                host.controller.getPopupHelper();
                CacheUtils.clearAll();
                isStartHandle = false;
                updateOffset(x, y);
                selectRange(hitResult.story, hitResult.cp, hitResult.cp);
                onScrollUpdate();
                setActivated(true);
            }
        }
        if (touchOnSelection) {
            isDragging = true;
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    scrollToKeepVisible(x, y);
                    setHandlePoint(x, y, isStartHandle);
                    scheduleUpdate();
                    break;

                case MotionEvent.ACTION_UP:
                    // The tip is shown when view-state flag 8 or 7 is set and the document has
                    // more than 2000 characters with spaces. The up then falls through to the
                    // cancel cleanup.
                    if ((host.controller.getViewState().hasFlag(8) || host.controller.getViewState().hasFlag(7))
                            && host.selection.getTextDocument()
                            .getStatistic(StatisticType.wtStatisticCharactersWithSpaces) > 2000) {
                        host.controller.getTipHelper().showTip();
                    }
                case MotionEvent.ACTION_CANCEL:
                    isDragging = false;
                    hideMagnifier();
                    stopUpdates();
                    scrollImmediately();
                    break;
            }
            handled = true;
        }
        return handled;
    }

    @Override
    public final void drawOverlay(Canvas canvas, boolean flag, boolean flag2, boolean flag3) {
        if (!flag3 && !flag2 && drawingEnabled) {
            if (handleDrawer == null) {
                handleDrawer = new HandleDrawer(host);
            }
            HandleDrawer handleDrawer = this.handleDrawer;
            if (handleDrawer.editor != null) {
                Selection2 selection = handleDrawer.editor.selection;
                if (selection != null && selection.hasSelection()
                        && selection.getType() == ElementType.NORMAL) {
                    SelectionRange selectionRange = handleDrawer.editor.layout.getSelectionRange();
                    SelectionHandle startHandle = selectionRange.getVisibleStartHandle();
                    SelectionHandle endHandle = selectionRange.getVisibleEndHandle();
                    if (startHandle != null)
                        handleDrawer.drawHandle(canvas, startHandle, true);
                    if (endHandle != null)
                        handleDrawer.drawHandle(canvas, endHandle, false);
                }
            }
            drawHandle(canvas);
        }
    }

    @Override
    public final boolean onTouchInputAlt(HitResult hitResult, MotionEvent event) {
        if (hitResult != null) {
            if (wasTapped || !isSelectionAt(hitResult)) {
                wasTapped = false;
                return false;
            }
            boolean selectAll = host.controller.getViewState().isReadOnly();
            if (selectAll) {
                getEditor().setKeepSelection(true);
            } else if (MotionUtil.isMouseEvent(event)) {
                host.controller.getPopupHelper().refresh(false);
            } else {
                getRegistry().setActivated(10, true);
                wasTapped = true;
            }
            return true;
        }
        return false;
    }

    @Override
    protected final void onScrollUpdate() {
        if (!isDragging) {
            updateHandlePosition(true);
            updateHandlePosition(false);
        }
    }

    @Override
    public final void onEditStateChanged() {
        scrollImmediately();
    }

    @Override
    public final boolean onHoverInput(MotionEvent event, HitResult hitResult) {
        boolean frameHit;
        boolean handled = false;
        host.controller.resetPending();
        ElementType elementType = hitResult.kind;
        if (elementType != ElementType.NORMAL && elementType != ElementType.TABLEROW && elementType != ElementType.TABLEFRAME) {
            setActivated(false);
        } else {

            int index = hitResult.story;
            int offset = hitResult.cp;

            host.selection.setAnchor(hitResult.anchor);

            replaceText(index, offset, offset, false);

            Selection2 selection = getEditor();
            selection.setExtending(false);

            int start = selection.getStart();
            int end = selection.getEnd();
            frameHit = false;
            if (start == end) {

                if (elementType == ElementType.TABLEFRAME) {
                    frameHit = true;
                }
                setActivated(false);
                handled = frameHit;
            } else {

                setActivated(true);
                host.controller.getPopupHelper().refresh(false);
                scrollImmediately();
                // Remembers the double-tap selection type as the last one used.
                SelectionPrefs.lastSelectionType = SelectionPrefs.doubleTapSelectionType;
                handled = true;
            }
        }
        if (handled) {
            Analytics2.logEvent(131107, "writer_doubletap_content", null);
        }
        return handled;
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        if (4 == keyEvent.getKeyCode()) {
            Selection2 selection = getEditor();
            int pos = selection.getStart();
            selectRange(selection.getStoryIndex(), pos, pos);
            host.cursorController.setEnabled(true);
            setActivated(false);
            host.controller.getPopupHelper();
            CacheUtils.clearAll();
            getRegistry().setActivated(5, true);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            default:
                break;

            case MotionEvent.ACTION_DOWN:
                // A down counts as a grab when it falls in either handle's square. The start
                // handle is tested first, so it wins when both squares overlap, and that overlap
                // sets isLongPressSwipe.
                isDragging = isNearHandle(x, y, startHandlePoint)
                        || isNearHandle(x, y, endHandlePoint);
                if (isDragging) {
                    host.controller.getPopupHelper();
                    CacheUtils.clearAll();
                    isStartHandle = isNearHandle(x, y, startHandlePoint);
                    isLongPressSwipe = isStartHandle && isNearHandle(x, y, endHandlePoint);
                    updateOffset(x, y);
                    setHandlePoint(x, y, isStartHandle);
                    // Delays the magnifier until 500 ms after the grab.
                    magnifierShowTime = 500L + System.currentTimeMillis();
                    Analytics2.logEvent(131107, "writer_swipeselection", null);
                } else {
                    // A down outside both handles returns false before reaching gestureDetector.
                    return false;
                }
                break;

            case MotionEvent.ACTION_UP:
                // Same tip rule as in handleTouch, but measured on the extracted selected text.
                // The up then refreshes the popup and falls through to the cancel cleanup.
                if ((host.controller.getViewState().hasFlag(8) || host.controller.getViewState().hasFlag(7))
                        && TextExtractor.
                        extract(host.selection.getRange(), null, null).
                        length() > 2000) {
                    host.controller.getTipHelper().showTip();
                }
                host.controller.getPopupHelper().refresh(true);
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                hideMagnifier();
                stopUpdates();
                scrollImmediately();
                onGestureEnd();
                // A drag that ends on a table-type selection logs the event and deactivates this
                // mode.
                if (ElementType.isTableType(getEditor().getType())) {
                    Analytics2.logEvent(131107, "writer_table_swipeselection_selectcells", null);
                    setActivated(false);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Moves are ignored while the grab is still ambiguous; onScroll decides which
                // handle moves.
                if (!isLongPressSwipe) {
                    host.controller.getTouchState().handleMoved = true;
                    scrollToKeepVisible(x, y);
                    setHandlePoint(x, y, isStartHandle);
                    scheduleUpdate();
                }
                break;
        }
        FloatPoint point = new FloatPoint(x, y);
        boolean inTable = ElementType.isTableType(getEditor().getType());
        boolean needsInvalidate;
        // During a drag in a table-type selection the finger point is kept in handlePoint;
        // otherwise a leftover point is cleared. The view is invalidated only when handlePoint was
        // set or cleared.
        if (isDragging && inTable) {
            handlePoint = point;
            needsInvalidate = true;
        } else if (handlePoint != null) {
            handlePoint = null;
            needsInvalidate = true;
        } else {
            needsInvalidate = false;
        }
        if (needsInvalidate) {
            host.view.invalidate();
        }
        // Every event that gets this far, including the grabbing down, is forwarded to
        // gestureDetector and then consumed.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public final void dispose() {
        hideMagnifier();
        magnifier = null;
        if (handleDrawer != null)
            handleDrawer.editor = null;
        handleDrawer = null;
        super.dispose();
    }

    @Override
    protected final void onActivationChanged(boolean actived) {
        wasTapped = false;
        host.view.invalidate();
        if (!actived) {
            hideMagnifier();
            host.controller.getPopupHelper();
            CacheUtils.clearAll();
        }
        super.onActivationChanged(actived);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // A double tap or long press ends any pending ambiguous grab.
        isLongPressSwipe = false;
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        isLongPressSwipe = false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (isLongPressSwipe) {
            isLongPressSwipe = false;
            float x = e2.getX();
            float y = e2.getY();
            HitResult hitResult = host.hitTester.hitTest(x, y);
            if (hitResult != null) {
                Selection2 selection = getEditor();
                if (selection.getStoryIndex() == hitResult.story) {
                    int pos = hitResult.cp;
                    int start = selection.getStart();
                    if (pos != start) {
                        setActivated(true);
                        if (isActivated()) {
                            if (pos > start) {
                                updateHandlePosition(true);
                                isStartHandle = false;
                            } else {
                                updateHandlePosition(false);
                                isStartHandle = true;
                            }
                            focusPoint.set((int) e2.getX(), (int) e2.getY());
                            offsetX = 0;
                            offsetY = 0;
                            isLongPressSwipe = false;
                            isDragging = true;
                            updateMagnifier(hitResult, focusPoint);
                            scheduleUpdate();
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (!isLongPressSwipe)
            return false;
        HitResult hitResult = host.hitTester.hitTest(e.getX(), e.getY());
        if (hitResult == null)
            return false;

        if (!isSelectionAt(hitResult)) {
            return false;
        }
        if (onTouchInputAlt(hitResult, e))
            return true;
        if (((ToolbarPlugin) getRegistry().findComponent(5)).onTouchInputAlt(hitResult, e)) {
            setActivated(false);
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected final void update() {
        Point point;
        if (isStartHandle) {
            point = startHandlePoint;
        } else {
            point = endHandlePoint;
        }
        SelectionRange selectionRange = getDocument();
        if (selectionRange == null) {
            return;
        }
        SelectionHandle handleInfo;
        if (isStartHandle) {
            handleInfo = selectionRange.getStartHandle();
        } else {
            handleInfo = selectionRange.getEndHandle();
        }
        if (handleInfo == null) {
            return;
        }
        int[] offsets = getMagnifierOffset(isStartHandle, handleInfo);
        int newX = point.x - offsetX - offsets[0];
        int newY = point.y - offsetY - offsets[1];
        HitResult hitResult = host.hitTester.hitTestNear(newX, newY, !isStartHandle, true);
        if (isStartHandle) {
            SelectionHandle endHandle = selectionRange.getEndHandle();
            // If the start hit lies past the selection end, the point is pulled back to the end
            // handle's bounds and hit-tested again. Rotations 1 and 3 clamp X, and other rotations
            // clamp Y.
            if (hitResult != null && hitResult.cp > getEditor().getEnd() && endHandle != null) {
                // keep the start handle from passing the end handle
                switch (endHandle.getRotation()) {
                    case 1: // '\001'
                        newX = Math.max(newX, (int) endHandle.getMinX(true));
                        break;

                    case 3: // '\003'
                        newX = Math.min(newX, (int) endHandle.getMaxX(false));
                        break;

                    default:
                        newY = Math.min(newY, (int) endHandle.getMaxY(true));
                        break;
                }
                hitResult = host.hitTester.hitTestNear(newX, newY, !isStartHandle, true);
            }
        } else {
            SelectionHandle startHandle = selectionRange.getStartHandle();
            // If the end hit lies before the selection start, the point is pushed forward to the
            // start handle's bounds and hit-tested again. The Y bound is rounded up.
            if (hitResult != null && hitResult.cp < getEditor().getStart() && startHandle != null) {
                // keep the end handle from passing the start handle
                switch (startHandle.getRotation()) {
                    case 1: // '\001'
                        newX = Math.min(newX, (int) startHandle.getMaxX(true));
                        break;

                    case 3: // '\003'
                        newX = Math.max(newX, (int) startHandle.getMinX(false));
                        break;

                    default:
                        newY = Math.max(newY, (int) Math.ceil(startHandle.getMinY(true)));
                        break;
                }
                hitResult = host.hitTester.hitTestNear(newX, newY, !isStartHandle, true);
            }
        }
        if (hitResult != null) {
            focusPoint.set(newX, newY);
            updateMagnifier(hitResult, focusPoint);
        }

    }

    /**
     * Switches drawOverlay's painting on or off.
     */
    public final void setDrawingEnabled(boolean drawingEnabled) {
        this.drawingEnabled = drawingEnabled;
    }
}
