/*
 * Connects a drawing host to pen input and paints the ink. Touch events reach handleTouch through
 * an InkTouchListener and an InkTouchDispatcher; handleTouch passes them to the active renderer's
 * current brush and invalidates the host. While the pen is down, draw paints the live stroke, and
 * drawOverlay paints the stored strokes. Tool changes pick the brush, playback steps switch the
 * page, and a resize or an exit from playback wipes the ink. Both renderers' stores are always set
 * to the same page index.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

public final class InkLayer implements PenSettings.ToolChangeListener, LayerManager.PlaybackListener, InkTouchDispatcher.Handler {
    private InkHost host;
    private PenRenderer activeRenderer;
    private PenRenderer passiveRenderer;
    /**
     * Used only when the target canvas needs an offscreen pass; it is wiped whenever the pen is
     * up.
     */
    private OffscreenBuffer offscreenBuffer;
    /**
     * Starts true, so draw paints no live stroke before the first DOWN.
     */
    private boolean penUp;
    private RectF clipRect;
    private InkTouchDispatcher listener;
    private InkTouchListener touchHandler;

    public InkLayer(InkHost host) {
        this.penUp = true;
        this.clipRect = new RectF();
        this.host = host;
        this.activeRenderer = new PenRenderer.ActivePenRenderer(host);
        this.passiveRenderer = new PenRenderer.PassivePenRenderer(host);
        this.offscreenBuffer = new OffscreenBuffer(Bitmap.Config.ARGB_4444);

        // The dispatcher wraps this layer as its handler and is also what getInkListener returns;
        // the touch listener built on it is installed on the host.
        this.listener = new InkTouchDispatcher(this);
        this.touchHandler = new InkTouchListener(host.getContext(), (View) host, listener);
        this.host.setOnTouchListener(this.touchHandler);

        PenSettings settings = this.host.getPenSettings();
        // The contains check keeps the layer from being registered twice on a shared settings
        // object.
        if (!settings.changeListeners.contains(this)) {
            settings.changeListeners.add(this);
        }

        setActiveIndex(0);
    }

    /**
     * Points both stores at the same page and returns true only when the active store's index
     * changed; for example, 2 to 3 gives true and 3 to 3 gives false.
     */
    private boolean setActiveIndex(int index) {
        int previousIndex = this.activeRenderer.getInkStore().getPageIndex();
        this.activeRenderer.getInkStore().setPageIndex(index);
        this.passiveRenderer.getInkStore().setPageIndex(index);
        return previousIndex != index;
    }

    /**
     * Empties the strokes in both stores, then clears the active store's undo stack, page-region
     * map and cursor.
     */
    private void resetInk() {
        this.activeRenderer.getInkStore().clearStrokes();
        this.passiveRenderer.getInkStore().clearStrokes();
        InkHistory undoHistory = this.activeRenderer.getInkStore().getHistory();
        undoHistory.undoStack.clear();
        undoHistory.undoCursor = 0;
        InkHistory inkHistory = this.activeRenderer.getInkStore().getHistory();
        inkHistory.inkByPage.clear();
        inkHistory.undoCursor = 0;
    }

    /**
     * Highlighter and pen get the plain brush, writing gets the pressure brush, and any other tool
     * keeps the current brush. When the observer forces plain strokes, the plain brush wins
     * whatever the tool.
     */
    @Override
    public final void onToolChanged(String toolName) {
        PenRenderer renderer = this.activeRenderer;
        if (toolName.equals("TIP_HIGHLIGHTER")) {
            renderer.brush = renderer.plainBrush;
        } else if (toolName.equals("TIP_WRITING")) {
            renderer.brush = renderer.pressureBrush;
        } else if (toolName.equals("TIP_PEN")) {
            renderer.brush = renderer.plainBrush;
        }
        if (renderer.host.getInkObserver().isPlainStrokeForced()) {
            renderer.brush = renderer.plainBrush;
        }
    }

    /**
     * Only the active renderer is updated. The offset and zoom feed the content-coordinate points
     * sent to the observer, and the same values are stored as the renderer's view offset and
     * scale.
     */
    public final void setViewTransform(float offsetX, float offsetY, float zoom) {
        PenRenderer renderer = this.activeRenderer;
        renderer.offsetX = offsetX;
        renderer.offsetY = offsetY;
        renderer.zoom = zoom;
        renderer.viewOffset.set(offsetX, offsetY);
        renderer.viewScale = zoom;
    }

    public final boolean canUndo() {
        return this.activeRenderer.getInkStore().canUndo();
    }

    @Override
    public final void onPlayStep(int step) {
        setActiveIndex(step);
    }

    @Override
    public final int handleTouch(MotionEvent event) {
        // Every action other than DOWN, UP and CANCEL leaves penUp as it was.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.penUp = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.penUp = true;
                break;
            default:
                break;
        }

        // Every event reaches the brush whatever its action, and the host is then invalidated so
        // the stroke is repainted; the return value is always 0.
        this.activeRenderer.brush.onTouchEvent(event);
        this.host.invalidate();
        return 0;
    }

    @Override
    public final void onExitPlay() {
        resetInk();
    }

    public final CallbackRegistry getInkListener() {
        return this.listener;
    }

    public final boolean canRedo() {
        return this.activeRenderer.getInkStore().canRedo();
    }

    /**
     * Paints only while the pen is down and a renderer has accepted moves since its last stroke
     * ended. The passive renderer, if activated, is drawn first so the active stroke lands on top.
     */
    public final void draw(Canvas canvas) {
        if (this.penUp) {
            this.offscreenBuffer.clear();
        } else {
            if (this.activeRenderer.hasChanges || this.passiveRenderer.hasChanges) {
                Canvas targetCanvas = null;
                if (CanvasUtils.needsOffscreenBuffer(canvas)) {
                    targetCanvas = this.offscreenBuffer.beginDraw(this.clipRect);
                    // With no buffer canvas, this frame is skipped.
                    if (targetCanvas == null) {
                        return;
                    }
                } else {
                    targetCanvas = canvas;
                }
                if (this.passiveRenderer.isActivated()) {
                    this.passiveRenderer.drawStroke(targetCanvas, true);
                }
                if (this.activeRenderer.isActivated()) {
                    this.activeRenderer.drawStroke(targetCanvas, true);
                }
                this.offscreenBuffer.drawTo(canvas);
            }
        }
    }

    @Override
    public final int onInterruptRequested() {
        // Ends a stroke in progress, and does nothing if none has started.
        activeRenderer.interrupt();
        return 0;
    }

    public final void setClipSize(int width, int height) {
        clipRect.set(0.0f, 0.0f, width, height);
    }

    @Override
    public final void onPlayResize(int width, int height) {
        // Resets first, then re-applies to both stores whatever index the active store reports
        // after the reset.
        resetInk();
        setActiveIndex(this.activeRenderer.getInkStore().getPageIndex());
    }

    /**
     * Paints the stored strokes of each activated renderer rather than its live trace.
     */
    public final void drawOverlay(Canvas canvas) {
        if (this.passiveRenderer.isActivated()) {
            this.passiveRenderer.drawStroke(canvas, false);
        }
        if (this.activeRenderer.isActivated()) {
            this.activeRenderer.drawStroke(canvas, false);
        }
    }
}
