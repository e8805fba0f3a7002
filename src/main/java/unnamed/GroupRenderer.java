/*
 * Draws a group shape by walking its child nodes in order and letting each visible child render
 * itself into a copy of the current render context. Children that are null, deleted, or outside
 * the clip are skipped. After each drawn child, the style holder's start renderer runs if the
 * child has text, then its end renderer runs; both go through renderCurrent on the copy, so the
 * child is their current node. Once rotated is set, clip culling is turned off.
 */
package unnamed;

/** 渲染组形状，绘制所有子节点
 * 
 *
 */
public final class GroupRenderer extends ShapeRenderer6 {
    GroupRenderer() {
    }

    /**
     * The clip is read before the context is copied, and the copy shares that same clip object.
     * Before each child, rotation is reset on the copy from state, because a child's rotate()
     * calls add to the copy's rotation and would otherwise carry over to its siblings.
     */
    @Override
    public final void renderShape(ShapeNode shapeNode) {
        FloatRect clipRect = state.getClipRect();
        // The rotated flag is also set by flips in the inherited applyTransform. Once it is set,
        // clipRect is dropped and every non-deleted child is drawn.
        if (rotated) clipRect = null;
        RenderContext2 context = state.copy();
        int count = shapeNode.getChildCount();
        for (int i = 0; i < count; ++i) {
            ShapeNode child = shapeNode.getChild(i);
            if (child != null) {
                DrawNode childShape = child.getShape();
                if (childShape != null && !childShape.isDeleted()) {
                    FloatRect childBounds = child.getClipBounds();
                    // A child is drawn only when its clip bounds intersect the current clip; with
                    // no clip, every child passes.
                    if (clipRect == null || FloatRect.intersects(childBounds, clipRect)) {
                        context.setRotation(state.getRotation());
                        context.setCurrentNode(child);
                        child.renderTo(context);
                        ///文字
                        TextBoxAttributes text = childShape.getText();
                        if (text != null && text.hasText()) {
                            StyleHolder2 holder = state.getStyleHolder();
                            ShapeRenderer6 textRender = holder != null ? holder.getStartRenderer() : null;
                            if (textRender != null)
                                textRender.renderCurrent(context);
                        }
                        // The end renderer runs for every drawn child, with or without text. Its
                        // holder comes from state, whose style holder the copy shares by
                        // reference.
                        StyleHolder2 holder = state.getStyleHolder();
                        if (holder != null) {
                            ShapeRenderer6 shapeRender =
                                    holder.getEndRenderer();
                            if (shapeRender != null)
                                shapeRender.renderCurrent(context);
                        }
                    }
                }
            }
        }
    }

    /**
     * Besides the shared transform, this sets rotated when the accumulated rotation in state is
     * nonzero, which includes rotation that enclosing shapes added to the context.
     */
    @Override
    public final void applyTransform(ShapeNode shapeNode) {
        super.applyTransform(shapeNode);
        if (state.getRotation() != 0.0f) rotated = true;
        state.getStyleHolder();
    }

    @Override
    public final void restoreTransform(ShapeNode shapeNode) {
        state.getStyleHolder();
        super.restoreTransform(shapeNode);
    }
}
