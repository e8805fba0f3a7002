/*
 * Draws a group node's children, one at a time in index order, each with its own renderer from
 * RendererFactory. applyTransform adds two steps to the base work: it marks the group transformed
 * when the state carries any rotation, and it pushes the node onto the layer handler.
 * restoreTransform pops the node before the base restore, so push and pop bracket drawChildren.
 * Children are drawn through a shallow copy of the RenderState, so reassigning the current node
 * and rotation does not change the parent's fields.
 */
package unnamed;

public final class GroupNodeRenderer
extends NodeRenderer {
    @Override
    public final void drawChildren() {
        // A null clip turns off culling, so every enabled child is drawn.
        FloatRect clipBounds = this.renderState.getClipBounds();
        // once the canvas was flipped or rotated the clip no longer lines up with the children
        if (this.transformed) {
            clipBounds = null;
        }
        RenderState renderState = this.renderState.copy();
        TreeNode treeNode = this.renderState.getCurrentNode();
        int childCount = treeNode.getChildCount();
        int index = 0;
        // A child is skipped if it is null, has no element, is disabled, or has clip bounds that
        // do not intersect the group's clip.
        while (index < childCount) {
            NodeRenderer textRenderer;
            TreeNode child = treeNode.getChild(index);
            if (child != null) {
                VectorElement vectorElement = child.getElement();
                if (vectorElement != null && !vectorElement.isDisabled()) {
                    FloatRect childClipBounds = child.getClipBounds();
                    if (clipBounds == null || FloatRect.intersects(childClipBounds, clipBounds)) {
                        NodeRenderer childRenderer = RendererFactory.createRenderer(vectorElement);
                        if (childRenderer != null) {
                            // Each child's applyTransform adds its rotation to the copy. Resetting
                            // the copy to the parent's value first stops one sibling's rotation
                            // from leaking into the next.
                            renderState.setRotationDegrees(this.renderState.getRotationDegrees());
                            renderState.setCurrentNode(child);
                            if (!this.renderState.isClipEnabled() || vectorElement.isAlwaysRendered()) {
                                childRenderer.render(renderState);
                            }
                            // The text pass needs the element to have text, the parent state to
                            // show text, and a layer handler with a child renderer. It draws with
                            // the child's copied state.
                            if (vectorElement.getTextInfo().hasText() && this.renderState.isTextVisible() && this.renderState.getLayerHandler() != null && (textRenderer = this.renderState.getLayerHandler().getChildRenderer()) != null) {
                                textRenderer.render(renderState);
                            }
                        }
                    }
                }
            }
            ++index;
        }
    }

    @Override
    public final void applyTransform() {
        super.applyTransform();
        // The state's rotation includes every rotated ancestor, so a rotation anywhere above also
        // disables clip culling for this group.
        if (this.renderState.getRotationDegrees() != 0.0f) {
            this.transformed = true;
        }
        RenderLayer renderLayer = this.renderState.getLayerHandler();
        if (renderLayer != null) {
            renderLayer.pushNode(this.renderState.getCurrentNode());
        }
    }

    @Override
    public final void restoreTransform() {
        RenderLayer renderLayer = this.renderState.getLayerHandler();
        if (renderLayer != null) {
            renderLayer.popNode(this.renderState.getCurrentNode());
        }
        super.restoreTransform();
    }

    GroupNodeRenderer() {
    }
}
