/*
 * Draws a blinking caret at the host's selection handle and keeps the blink going by reposting
 * itself on the host every 500 ms while it has a host. Activation starts the timer and invalidates
 * the caret area. Each run invalidates that area again, and draw uses the time since
 * blinkStartTime to decide whether the caret shows in this half-second. getCaretRect turns the
 * handle's bounds into a thin pixel rectangle clipped to scroll and frame bounds, which both
 * drawing and invalidation use.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public final class CursorBlink extends ActivatableComponent implements Runnable {
    /**
     * Half of the 1000 ms blink cycle, and also the repost delay.
     */
    private static final int BLINK_INTERVAL = 500;
    private final int mode = 2;
    private EditorContext2 host;
    private Paint paint;
    /**
     * 2 dp in pixels; density 3 gives 6.
     */
    private int caretWidth;
    /**
     * Set by resetBlink so the next draw restarts the cycle with the caret visible.
     */
    private boolean blinkReset;
    /**
     * Reused and returned by getCaretRect, so every caller shares this one instance.
     */
    private Rect caretRect = new Rect();
    private long blinkStartTime;

    public CursorBlink(EditorContext2 host) {
        super(1);
        this.host = host;
        this.caretWidth = (int) (2.0f * DeviceUtil3.getDensity());
    }

    private void invalidateCaret() {
        Rect caret = getCaretRect();
        if (caret != null) {
            host.view.invalidate(caret);
        }
    }

    /**
     * Draws nothing while inactive, during a render or when highlighted. With a range selected,
     * only the blink timing is updated.
     */
    public final void draw(Canvas canvas, Rect clipBounds, boolean renderInProgress, boolean highlighted) {
        if (isActivated() && !renderInProgress && !highlighted) {
            if (blinkReset) {
                blinkStartTime = System.currentTimeMillis();
                blinkReset = false;
            } else {
                // The caret is shown only during the first half of each second.
                long elapsed = (System.currentTimeMillis() - blinkStartTime) % 1000L;
                if (elapsed >= BLINK_INTERVAL) return;
            }

            if (!host.selection.hasSelection()) {
                Rect caret = getCaretRect();
                if (caret != null && Rect.intersects(clipBounds, caret)) {
                    // The renderer's caret painter gets the first chance; if it declines,
                    // caretRect is filled in the theme caret color with a paint created once.
                    if (!host.renderer.caretPainter.drawCaret(canvas, caret)) {
                        if (paint == null) {
                            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                            paint.setStyle(Paint.Style.FILL);
                            paint.setStrokeWidth(caretWidth);
                        }
                        paint.setColor(host.theme.getCaretColor());
                        canvas.drawRect(caret, paint);
                    }
                }
            }
        }
    }

    @Override
    public final void dispose() {
        host = null;
        paint = null;
    }

    public final Rect getCaretRect() {
        SelectionHandle handle = host.documentLayout.getSelectionRange().getHandleInfo();
        // Without handle info, no caret is drawn or invalidated.
        if (handle == null) return null;

        FloatRect docBounds = handle.getBounds();
        Rect result;

        // Zero-width bounds give a vertical caret. Example: bounds 100–140, line top 104, line
        // height 30 give top 104 and bottom 104 + min(40, 30) = 134.
        if (docBounds.left == docBounds.right) {
            float x = docBounds.left;
            float top = Math.max(docBounds.top, handle.getLineTop(true));
            float bottom = top + Math.min(docBounds.height(), handle.getLineHeight());

            FloatRect scrollBounds = handle.getScrollBounds();
            if (scrollBounds != null && !scrollBounds.isEmpty()) {
                top = Math.max(top, scrollBounds.top);
                bottom = Math.min(bottom, scrollBounds.bottom);
                // A caret clipped away entirely returns null.
                if (top >= bottom) return null;
            }

            FloatRect frameBounds = null;
            if (handle.hasFrame()) frameBounds = handle.getFrameBounds();
            if (frameBounds != null && !frameBounds.isEmpty()) {
                top = Math.max(top, frameBounds.top);
                bottom = Math.min(bottom, frameBounds.bottom);
                if (top >= bottom) return null;
            }

            caretRect.set((int) x, (int) top, (int) x + caretWidth, (int) bottom);
            result = caretRect;
        } else if (docBounds.top == docBounds.bottom) {
            boolean isStart = handle.getOrientation() == 1;
            float left = docBounds.left;
            float y = Math.max(docBounds.top, handle.getLineTop(isStart));
            float right = left + Math.min(docBounds.width(), handle.getLineHeight());

            FloatRect scrollBounds = handle.getScrollBounds();
            if (scrollBounds != null && !scrollBounds.isEmpty()) {
                left = Math.max(left, scrollBounds.left);
                right = Math.min(right, scrollBounds.right);
                if (left >= right) return null;
            }

            FloatRect frameBounds = null;
            if (handle.hasFrame()) frameBounds = handle.getFrameBounds();
            if (frameBounds != null && !frameBounds.isEmpty()) {
                left = Math.max(left, frameBounds.left);
                right = Math.min(right, frameBounds.right);
                if (left >= right) return null;
            }

            caretRect.set((int) left, (int) y, (int) right, (int) y + caretWidth);
            result = caretRect;
        } else {
            // Bounds that are neither zero-width nor zero-height return caretRect with its
            // previous contents.
            result = caretRect;
        }

        return result;
    }

    public final void resetBlink() {
        blinkReset = true;
    }

    @Override
    protected final void onActivationChanged(boolean activated) {
        if (activated) {
            // Restarts the cycle and starts the repost loop.
            blinkStartTime = System.currentTimeMillis();
            host.postDelayed(this, (long) BLINK_INTERVAL);
        } else {
            host.removeCallbacks(this);
            ((ToolbarPlugin) host.controller.getComponents().requireComponent(5)).getToolbar().setShowing(false);
        }
        invalidateCaret();
    }

    @Override
    public final void run() {
        long now = System.currentTimeMillis();
        // Moves the cycle start forward once a full second has passed.
        if (now - blinkStartTime >= 1000L) blinkStartTime = now;

        if (isActivated()) {
            boolean shouldRender = host != null;
            // Invalidates only when a layout config exists, its mode does not hide the caret, and
            // no render is in progress.
            if (shouldRender && host.layoutConfig != null && !LayoutModes.hidesCaret(host.layoutConfig.getLayoutMode())) {
                shouldRender = !host.renderState.rendering;
            } else {
                shouldRender = false;
            }
            if (shouldRender) invalidateCaret();
        }

        // Reposts while a host is set; removeCallbacks in onActivationChanged or dispose ends the loop.
        if (host != null) host.postDelayed(this, (long) BLINK_INTERVAL);
    }

}
