/*
 * Base class for shape renderers. render binds the renderer to a context, marks the node current,
 * then runs applyTransform, renderShape and restoreTransform in that order. applyTransform rotates
 * and mirrors the canvas about the node's centre, moves the renderer's origin to the node's
 * top-left, shifts the shared clip into node coordinates, and pushes a TransformState.
 * restoreTransform must follow each apply: it undoes the clip shift, restores the canvas, and pops
 * the entry.
 */
package unnamed;

import android.graphics.Canvas;

import unnamed.RenderContext2.TransformState;

public abstract class ShapeRenderer6 {
    public RenderContext2 state = null;
    /**
     * Set once this renderer applies a rotation or flip, and it stays set for later renders by the
     * same instance.
     */
    public boolean rotated = false;

    public final void renderCurrent(RenderContext2 ctx) {
        render(ctx, ctx.getCurrentNode());
    }

    public abstract void renderShape(ShapeNode node);

    public final void render(RenderContext2 ctx, ShapeNode node) {
        this.state = ctx;
        this.state.setCurrentNode(node);
        applyTransform(node);
        renderShape(node);
        restoreTransform(node);
    }

    /**
     * Apply transform before rendering.
     * 调整渲染状态，变换，裁剪，翻转
     */
    public void applyTransform(ShapeNode node) {
        Canvas canvas = state.canvas;
        TransformState transformState = null;
        FloatRect bound = null;
        DrawNode shape = null;

        // Without a canvas nothing is saved or pushed. restoreTransform returns early on the same
        // condition, which keeps the two balanced.
        if (canvas == null) return;

        // save happens before the node and shape checks, so a node without a shape still gets a
        // save. restoreTransform matches it with a plain restore and no pop.
        canvas.save();
        if (node == null) return;
        shape = node.getShape();
        if (shape == null) return;

        transformState = TransformState.obtain();
        bound = node.getBounds();

        if (!DrawParts.ignoresTransform(shape)) {
            if (shape.getRotatable() != null) {
                float rotation = shape.getRotatable().getRotation();
                if (rotation != 0.0f) {
                    state.rotate(rotation);
                    canvas.rotate(rotation, bound.centerX(), bound.centerY());
                    rotated = true;
                    transformState.rotation = rotation;
                }
            }

            if (shape.isFlagV()) {//镜像
                canvas.scale(-1, 1, bound.centerX(), bound.centerY());
                rotated = true;
                transformState.flipH = true;
            }
            if (shape.isFlagW()) {//翻转
                canvas.scale(1, -1, bound.centerX(), bound.centerY());
                rotated = true;
                transformState.flipV = true;
            }
        }

        state.getRenderer().translate(bound.left, bound.top);

        transformState.offsetX = bound.left;
        transformState.offsetY = bound.top;

        // For example, with bounds at left 100 and top 40, a clip with left 120 and top 50 becomes
        // left 20 and top 10, which is the same area seen from the node's origin.
        FloatRect clip = state.getClipRect();
        // The same clip FloatRect is shifted in place to match. restoreTransform shifts it back.
        if (clip != null) clip.offset(-bound.left, -bound.top);

        RenderContext2.StateStack stack = state.getRecycler();
        // One TransformState is pushed per applyTransform. restoreTransform pops the last one and
        // recycles it.
        stack.items.add(transformState);
    }

    /**
     * Restore render state after rendering.
     */
    public void restoreTransform(ShapeNode node) {
        Canvas canvas = state.canvas;
        if (canvas == null) return;
        if (node == null || node.getShape() == null) {
            canvas.restore();
            return;
        }
        // The shift is undone from the node's bounds, so the bounds must not change between
        // applyTransform and restoreTransform.
        FloatRect clip = state.getClipRect();
        if (clip != null) {
            FloatRect bound = node.getBounds();
            clip.offset(bound.left, bound.top);
        }
        canvas.restore();
        RenderContext2.StateStack stack = state.getRecycler();
        // Pops the top entry, which belongs to the matching applyTransform when nested calls are
        // balanced. An empty stack here throws IndexOutOfBoundsException.
        TransformState transformState = stack.items.remove(stack.items.size() - 1);
        if (transformState != null) {
            transformState.recycle();
        }
    }
}
