/*
 * Abstract base for touch selection handlers: it moves selection ends, scrolls the view so a
 * dragged handle stays visible, and paces redraw work on the UI handler. Subclasses supply
 * update(), which renderRunnable runs every 30 ms from the time scheduleUpdate posts it until
 * stopUpdates removes it. They also supply onScrollUpdate(), which requestScroll reaches through a
 * 30 ms throttle. Edit helpers raise inEdit around calls into the host's Selection2.
 * onGestureStart and onGestureEnd bracket a gesture, and dispose unhooks listeners and queued
 * runnables before clearing host.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.norvavio.core.runtime.Platform;

public abstract class BaseSelectionHandler extends BaseHandler
        implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, EventDispatcher2.OnUpdateListener {
    private static final String TAG = BaseSelectionHandler.class.getSimpleName();
    /**
     * Static, so it is shared by every instance of every subclass; drawHandle draws nothing while
     * it is null.
     */
    protected static FloatPoint handlePoint = null;
    protected EditorContext2 host;
    protected GestureDetector gestureDetector;
    private ResourceLookup resources = Platform.getResourceLookup();
    /**
     * Half the side of the square that drawHandle draws the handle bitmap into, read from a
     * dimension resource looked up by name.
     */
    private float handleRadius;
    /**
     * Pixel distance from a viewport edge that makes scrollToKeepVisible scroll, and also the size
     * of each scroll step.
     */
    private int edgeMargin;
    /**
     * Decoded on the first drawHandle call that has a handle point, then kept.
     */
    private Bitmap handleBitmap;
    private Rect handleRect = new Rect();
    /**
     * Answer of the edge-trigger query made in onGestureStart; it gates the messages sent by
     * notifyBottomOverlap and onGestureEnd.
     */
    private boolean triggerEnabled;
    /**
     * Makes the edge-trigger query run once per gesture; onGestureEnd resets it.
     */
    boolean prefsChecked;
    private boolean inEdit;
    /**
     * Set by the first onGestureStart of a gesture and cleared by onGestureEnd after it posts the
     * delayed tasks.
     */
    boolean selectionActive;
    /**
     * Keeps renderRunnable from being posted twice; stopUpdates clears it.
     */
    private boolean updatePosted;
    /**
     * True while scrollRunnable is queued, so requestScroll does not queue a second copy.
     */
    private boolean scrollPending;
    /**
     * lastRenderTime is when onScrollUpdate last ran; lastScrollTime is when requestScroll was
     * last called.
     */
    private long lastRenderTime;
    private long lastScrollTime;

    /**
     * Registered for message 393220 only while the handler is active (see onActivationChanged);
     * each message asks for a deferred scroll update and reports the message handled.
     */
    private MessageListener updateCallback = new MessageListener() {
        @Override
        public final boolean onMessage(int what, Object sender, Object[] args) {
            requestScroll(false);
            return true;
        }
    };

    // Throttles scroll updates to at most one every 30 ms.
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public final void run() {
            long now = SystemClock.uptimeMillis();
            long elapsed = now - lastScrollTime;
            // Waits until 30 ms pass with no new request. Example: posted at 100, it fires at 130;
            // a request at 120 gives elapsed 10, so it reposts for 20 ms and fires at 150.
            if (elapsed < 30) {
                UiHandler.postDelayed(this, 30 - elapsed);
                return;
            }
            onScrollUpdate();
            lastRenderTime = now;
            scrollPending = false;
        }
    };

    /**
     * Reposts itself every 30 ms with no exit condition; only removeCallbacks in stopUpdates ends
     * the loop.
     */
    private Runnable renderRunnable = new Runnable() {
        @Override
        public final void run() {
            update();
            UiHandler.postDelayed(this, 30L);
        }
    };

    public BaseSelectionHandler(int modes, EditorContext2 editorContext) {
        super(modes);
        this.host = editorContext;

        // The detector sends its tap and scroll callbacks to this instance; the default overrides
        // below all report not handled.
        gestureDetector = new GestureDetector(host.view.getContext(), this);

        // 38 dp in pixels; for example, density 2 gives 76 px.
        edgeMargin = (int) (host.view.getResources().getDisplayMetrics().density * 38f);

        int handleDrawableId = resources.getDimenId("writer_render_shape_handle_point_radius");
        handleRadius = resources.getDimension(handleDrawableId);

        // dispose removes this listener again.
        host.eventDispatcher.addUpdateListener(this);
    }

    /**
     * Only these two characters count; moveCursor will not let one of them be the sole selected
     * character.
     */
    private static boolean isControlChar(char c) {
        return c == '\005' || c == '\b';
    }

    protected final void drawHandle(Canvas canvas) {
        if (handlePoint != null) {
            // Square centered on handlePoint, truncated to ints. Example: point (100.7, 50) with
            // radius 12 gives (88, 38, 112, 62).
            handleRect.set((int) (handlePoint.x - handleRadius),
                    (int) (handlePoint.y - handleRadius),
                    (int) (handlePoint.x + handleRadius),
                    (int) (handlePoint.y + handleRadius));
            if (handleBitmap == null) {
                int resId = resources.getDrawableId("phone_public_hit_point_circle");
                handleBitmap = BitmapFactory.decodeResource(host.view.getResources(), resId);
            }
            // A null source rect scales the whole bitmap into handleRect.
            canvas.drawBitmap(handleBitmap, null, handleRect, null);
        }
    }

    @Override
    public void drawOverlay(Canvas canvas, boolean webMode, boolean dualView, boolean showGuides) {
    }

    /**
     * Does nothing in fixed layout mode. Otherwise it converts the point to view coordinates and
     * checks it against clipRect, or visibleRect when clipRect is empty. Example: edgeMargin 76,
     * bounds.bottom 1000, viewY 950 gives 1026 > 1000, so dy = 76.
     */
    protected void scrollToKeepVisible(float handleX, float handleY) {
        if (!LayoutModes.isFixedLayout(host.layoutConfig.getLayoutMode())) {
            int dx = 0;
            int dy = 0;

            float viewX = handleX - host.view.getScrollX();
            float viewY = handleY - host.view.getScrollY();

            Rect bounds;
            if (host.view.getViewport().clipRect.isEmpty()) {
                bounds = host.view.getViewport().visibleRect;
            } else {
                bounds = host.view.getViewport().clipRect;
            }

            if (edgeMargin + viewY > bounds.bottom) {
                dy = edgeMargin;
            } else if (viewY - edgeMargin < bounds.top) {
                dy = -edgeMargin;
            }

            if (edgeMargin + viewX > bounds.right) {
                dx = edgeMargin;
            } else if (viewX - edgeMargin < bounds.left) {
                dx = -edgeMargin;
            }

            if (dx != 0 || dy != 0) {
                // Trims a downward step to the distance left before maximum scroll; with 40 px
                // left, dy 76 becomes 40.
                int scrollableY = host.view.getMaxScrollY() - host.view.getScrollY();
                if (scrollableY < dy) {
                    dy = scrollableY;
                }
                host.view.smoothScrollBy(dx, dy);
            }
        }
    }

    /**
     * Skipped while components are locked. Example of the bottom check: screenRect.bottom 1800,
     * height 200, scrollY 500, y 2150 gives 1650 > 1600, so message 131134 is sent.
     */
    protected final void notifyBottomOverlap(int y) {
        if (!host.controller.getComponents().isLocked()) {
            // Component 10 is required here and moved to y before its height is read.
            PointState pointState = (PointState) getRegistry().requireComponent(10);
            pointState.moveTo(y);
            int height = pointState.height;

            if (DeviceUtil3.supportsEdgeTrigger() && triggerEnabled) {
                Rect pageBounds = host.view.getViewport().screenRect;
                boolean nearBottom = y - host.view.getScrollY() > pageBounds.bottom - height;
                if (nearBottom) {
                    Analytics2.dispatch(131134, null, null);
                }
            }
        }
    }

    @Override
    public boolean onTouchInput(MotionEvent event, HitResult hitResult) {
        return false;
    }

    @Override
    public boolean onTouchInputAlt(HitResult hitResult, MotionEvent event) {
        return false;
    }

    /**
     * Sets the updating flag on every call but posts renderRunnable only when it is not already
     * posted.
     */
    protected final void scheduleUpdate() {
        host.controller.getUndoState().updating = true;
        if (!updatePosted) {
            UiHandler.postDelayed(renderRunnable, 30L);
            updatePosted = true;
        }
    }

    protected final void selectRange(int shapeId, int start, int end) {
        setSelection(shapeId, start, end, true);
    }

    /**
     * inEdit is true only for the duration of the apply call, so isInEdit reports the change as
     * coming from this handler.
     */
    protected final void applyEditAt(EditAction action, int position) {
        inEdit = true;
        Selection2 selection = getEditor();
        selection.apply(selection.getTarget(), action, position);
        inEdit = false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    /**
     * Called from requestScroll, from scrollRunnable and when the handler is activated.
     */
    protected abstract void onScrollUpdate();

    @Override
    public void onLongPress(MotionEvent event) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onEditStateChanged() {
    }

    @Override
    public boolean onHoverInput(MotionEvent event, HitResult hitResult) {
        return false;
    }

    /**
     * Runs onScrollUpdate now unless it ran less than 30 ms ago; in that case the update is
     * deferred.
     */
    public final void scrollImmediately() {
        requestScroll(true);
    }

    /**
     * Tolerates a null undo state; when nothing is posted, a repeated call only clears the flag.
     */
    protected final void stopUpdates() {
        UndoState undoState = host.controller.getUndoState();
        if (undoState != null) {
            undoState.updating = false;
        }
        if (updatePosted) {
            UiHandler.removeCallbacks(renderRunnable);
            updatePosted = false;
        }
    }

    /**
     * Returns null after dispose has cleared host, or when no document layout exists.
     */
    protected final SelectionRange getDocument() {
        return (host != null && host.documentLayout != null) ? host.documentLayout.getSelectionRange() : null;
    }

    protected final Selection2 getEditor() {
        return host.selection;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void dispose() {
        // The render and scroll runnables are removed before host is cleared below.
        stopUpdates();

        if (scrollPending) {
            UiHandler.removeCallbacks(scrollRunnable);
            scrollPending = false;
        }

        EventDispatcher2 dispatcher = host.eventDispatcher;
        if (dispatcher != null) {
            dispatcher.removeUpdateListener(this);
        }

        if (gestureDetector != null) {
            // An ACTION_CANCEL makes the detector drop any pending tap or long-press state.
            MotionEvent cancelEvent = MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
            gestureDetector.onTouchEvent(cancelEvent);
            cancelEvent.recycle();
        }

        // After this point, methods that dereference host, such as scrollToKeepVisible, throw
        // NullPointerException.
        host = null;
        gestureDetector = null;
        super.dispose();
    }

    public final boolean isInEdit() {
        return inEdit;
    }

    /**
     * Skipped while components are locked; SelectionPrefs.enabled is copied into lastEnabled only
     * once per gesture.
     */
    protected final void onGestureStart() {
        if (!host.controller.getComponents().isLocked()) {
            if (!selectionActive) {
                SelectionPrefs.lastEnabled = SelectionPrefs.enabled;
                selectionActive = true;
            }

            if (DeviceUtil3.supportsEdgeTrigger() && !prefsChecked) {
                // The query's answer comes back through result[0], which starts as false. That
                // value, not the dispatch return, ends up in triggerEnabled.
                Boolean[] result = new Boolean[1];
                result[0] = false;
                triggerEnabled = Analytics2.dispatch(131132, null, result);
                triggerEnabled = result[0];
                prefsChecked = true;
            }
        }
    }

    /**
     * When locked, it only clears the undo lock. Otherwise an active selection animates the handle
     * for 450 ms if prefs are pending, or flushes undo state if they are not pending and are
     * enabled.
     */
    protected final void onGestureEnd() {
        if (host.controller.getComponents().isLocked()) {
            host.controller.getUndoState().locked = false;
            return;
        }

        if (selectionActive && SelectionPrefs.isPending()) {
            host.controller.getHandleAnimator().animate(450);
        }
        if (selectionActive && !SelectionPrefs.isPending() && SelectionPrefs.enabled) {
            host.controller.getUndoState().flush();
        }
        if (selectionActive) {
            // Both tasks read handler.host when they run; the unlock is timed to match the 450 ms
            // animation.
            UiHandler.postDelayed(new DelayedSelectionSync(this), 300L);
            UiHandler.postDelayed(new DelayedUnlockTask(this), 450L);
            selectionActive = false;
        }

        // Sends the end message only if the trigger was enabled, then resets prefsChecked so the
        // next gesture queries again.
        if (DeviceUtil3.supportsEdgeTrigger() && prefsChecked) {
            if (triggerEnabled) {
                Analytics2.dispatch(131133, null, null);
            }
            prefsChecked = false;
        }
    }

    // Moves one end of the selection, skipping over a control character next to the other end.
    protected final void moveCursor(int shapeId, int position, boolean skipControl, boolean selectMode) {
        Selection2 selection = getEditor();
        // Requests for a shape other than the selection's are ignored.
        if (selection.getShapeId() == shapeId) {
            inEdit = true;
            ShapeGroup2 shape = host.shapes.getShapeGroup(shapeId);

            // selectMode moves the start toward currentEnd; otherwise the end moves.
            if (selectMode) {
                int currentEnd = selection.getEnd();
                // Example: end 10, position 9 inside a cluster, so the start steps back to 8 to
                // keep the cluster whole.
                if (currentEnd - position == 1) {
                    if (TextUtils2.isInsideCluster(shape, position)) {
                        position = Math.max(position - 1, 0);
                    }
                }
                // Example: end 10, position 9, and char 9 is '\b', so position becomes 10 and the
                // selection collapses at the end.
                if (position < currentEnd && currentEnd - position == 1 && isControlChar(shape.charAt(position))) {
                    position = currentEnd;
                }
                selection.setStart(shape, position, false);
            } else {
                // Pushes the end past a cluster, clamped to the shape length.
                if (TextUtils2.isInsideCluster(shape, position)) {
                    position = Math.min(position + 1, shape.getLength());
                }
                int currentStart = selection.getStart();
                // Example: start 4, position 5, and char 4 is '\005', so the end snaps back to 4.
                if (position > currentStart && position - currentStart == 1 && isControlChar(shape.charAt(currentStart))) {
                    position = currentStart;
                }
                selection.setEnd(shape, position, false);
            }

            inEdit = false;
        }
    }

    /**
     * Sets the editor's range on shapeId from start to end with its last flag false, raising
     * inEdit for the call.
     */
    protected final void replaceText(int shapeId, int start, int end, boolean skipUndo) {
        inEdit = true;
        getEditor().setRange(shapeId, start, end, false);
        inEdit = false;
    }

    protected final void setSelection(int shapeId, int start, int end, boolean selectMode) {
        inEdit = true;
        ShapeGroup2 shape = host.shapes.getShapeGroup(shapeId);
        // Always forward outside bidi mode; in bidi mode, start 8 and end 3 gives a backward
        // selection.
        boolean isForward = !host.controller.getComponents().isBidiMode() || start < end;
        getEditor().setSelection(shape, start, end, selectMode, isForward);
        inEdit = false;
    }

    protected final void insertTableColumn(int shapeId, int position) {
        inEdit = true;
        Selection2 selection = getEditor();
        // Selects table-column cells at position in shapeId through the editor's current target.
        selection.selectCells(selection.getTarget(), shapeId, position, ElementType.TABLECOLUMN);
        inEdit = false;
    }

    /**
     * Activation runs a scroll update at once; deactivation stops the render loop. updateCallback
     * is listened to only while active.
     */
    @Override
    protected void onActivationChanged(boolean activated) {
        if (activated) {
            onScrollUpdate();
        } else {
            stopUpdates();
        }
        Analytics2.setListenerEnabled(393220, updateCallback, activated);
    }

    /**
     * Example: an immediate request at 1000 with the last render at 985 is only 15 ms later, so
     * scrollRunnable is queued and fires at 1030.
     */
    public final void requestScroll(boolean immediate) {
        long now = SystemClock.uptimeMillis();
        lastScrollTime = now;
        if (immediate && now - lastRenderTime >= 30L) {
            onScrollUpdate();
            lastRenderTime = now;
        } else if (!scrollPending) {
            UiHandler.postDelayed(scrollRunnable, 30L);
            scrollPending = true;
        }
    }

    /**
     * Run by renderRunnable every 30 ms between scheduleUpdate and stopUpdates.
     */
    protected abstract void update();
}
