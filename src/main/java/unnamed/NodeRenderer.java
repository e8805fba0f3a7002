/*
 * Draws one tree node as a template: render stores the state, then calls applyTransform,
 * drawChildren and restoreTransform in that order. applyTransform saves the canvas, then applies
 * flips and a rotation about the node's center unless the element is hidden. It then translates
 * through the canvas holder to the node's top-left and moves the shared clip into node-local
 * coordinates. restoreTransform moves the clip back and restores the canvas.
 */
package unnamed;

import android.graphics.Canvas;

public abstract class NodeRenderer {
    public RenderState renderState = null;
    /**
     * Set when a flip or rotation is applied. It is never reset to false here, so it stays true
     * for later renders by the same instance.
     */
    public boolean transformed = false;

    public abstract void drawChildren();

    public void applyTransform() {
        Canvas canvas = this.renderState.canvas;
        if (canvas == null) {
            return;
        }
        // The save comes before the node checks, so an early return below still leaves a save that
        // restoreTransform pops.
        canvas.save();
        TreeNode treeNode = this.renderState.getCurrentNode();
        if (treeNode == null) {
            return;
        }
        VectorElement vectorElement = treeNode.getElement();
        if (vectorElement == null) {
            return;
        }
        FloatRect bounds = treeNode.getBounds();
        if (!Decorator.isHidden(vectorElement)) {
            if (vectorElement.isFlippedHorizontal()) {
                canvas.scale(-1.0f, 1.0f, bounds.centerX(), bounds.centerY());
                this.transformed = true;
            }
            if (vectorElement.isFlippedVertical()) {
                canvas.scale(1.0f, -1.0f, bounds.centerX(), bounds.centerY());
                this.transformed = true;
            }
            if (vectorElement.getTransform() != null) {
                // The rotation is truncated to whole degrees: 45.7 becomes 45.
                int rotation = (int)vectorElement.getTransform().getRotation();
                if (rotation != 0) {
                    // Adds to the state's accumulated rotation. restoreTransform does not subtract
                    // it again.
                    this.renderState.rotate(rotation);
                    float centerX = bounds.centerX();
                    float centerY = bounds.centerY();
                    // rotate around the center of the node
                    canvas.translate(centerX, centerY);
                    canvas.rotate(rotation);
                    canvas.translate(-centerX, -centerY);
                    this.transformed = true;
                }
            }
        }
        this.renderState.getCanvasHolder().translate(bounds.left, bounds.top);
        FloatRect clipBounds = this.renderState.getClipBounds();
        if (clipBounds != null) {
            // The rect is shifted in place, so every state sharing it sees the change until
            // restoreTransform shifts it back. For example, bounds at (10,20) move a clip at
            // (15,25) to (5,5).
            clipBounds.offset(-bounds.left, -bounds.top);
        }
    }

    public void restoreTransform() {
        Canvas canvas = this.renderState.canvas;
        if (canvas == null) {
            return;
        }
        TreeNode treeNode = this.renderState.getCurrentNode();
        if (treeNode == null) {
            canvas.restore();
            return;
        }
        FloatRect clipBounds = this.renderState.getClipBounds();
        // This mirrors applyTransform, which offsets the clip only when the node has an element.
        if (clipBounds != null && treeNode.getElement() != null) {
            FloatRect bounds = treeNode.getBounds();
            clipBounds.offset(bounds.left, bounds.top);
        }
        canvas.restore();
    }

    public final void render(RenderState renderState) {
        this.renderState = renderState;
        this.applyTransform();
        this.drawChildren();
        this.restoreTransform();
    }
}
