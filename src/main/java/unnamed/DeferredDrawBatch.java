package unnamed;

import java.util.ArrayList;

/**
 * A deferred drawing batch collecting filled rectangles and highlight lines
 * for rendering in a single pass. Flushes all pending draw operations to an
 * overlay canvas at once.
 */
public final class DeferredDrawBatch {

    /** Pending rectangles to be filled. */
    public ArrayList<FloatRect> pendingRects;
    /** Pending highlight lines to be drawn. */
    public ArrayList<LineSpec> pendingLines;
    /** Whether rectangles are composited through a translucent layer. */
    private boolean isHighlight;

    public DeferredDrawBatch(boolean isHighlight) {
        this.pendingRects = new ArrayList<>();
        this.pendingLines = new ArrayList<>();
        this.isHighlight = isHighlight;
    }

    /**
     * Drains all pending rectangles and lines to the given overlay canvas,
     * applying the appropriate translucency mode, then clears the lists.
     */
    public final void drawPending(OverlayCanvas overlayCanvas, FloatRect clipArea) {
        // Nothing is saved or drawn when both lists are empty.
        if (this.pendingRects.isEmpty() && this.pendingLines.isEmpty()) {
            return;
        }
        DrawTarget drawTarget = overlayCanvas.getDrawTarget();
        overlayCanvas.save();
        int rectCount = this.pendingRects.size();
        if (rectCount > 0) {
            drawTarget.setFillColorAlpha(-16218128,
                    this.isHighlight ? 1.0f : 0.4f);
            for (int rectIndex = 0; rectIndex < rectCount; rectIndex++) {
                FloatRect floatRect = this.pendingRects.get(rectIndex);
                drawTarget.addRectToPath(floatRect);
                // The batch takes ownership of queued rects and recycles each one after filling,
                // so callers must not reuse them.
                floatRect.recycle();
            }
            if (this.isHighlight) {
                // The flush happens inside a layer at alpha 102, which is 102/255 = 0.4, matching
                // the non-highlight alpha. Fills at full opacity inside one layer do not stack
                // where rects overlap, while the direct 0.4 fills of the other path do.
                overlayCanvas.saveLayerAlpha(clipArea.left, clipArea.top, clipArea.right, clipArea.bottom, 102, 31);
                drawTarget.flushPath();
                overlayCanvas.restore();
            } else {
                drawTarget.flushPath();
            }
            this.pendingRects.clear();
        }
        int lineCount = this.pendingLines.size();
        if (lineCount > 0) {
            float ratio = RenderUtil.fillRatio;
            for (int lineIndex = 0; lineIndex < lineCount; lineIndex++) {
                LineSpec lineSpec = this.pendingLines.get(lineIndex);
                drawTarget.strokeLine(lineSpec.startX, lineSpec.y, lineSpec.endX, lineSpec.y,
                        lineSpec.color, ratio);
            }
            this.pendingLines.clear();
        }
        overlayCanvas.restore();
    }
}
