package unnamed;

/**
 * Draws a layer group of the vector-element tree: each enabled child in turn, by the renderer the
 * factory picks for it, in the layer's own space.
 */
public final class GroupLayerRenderer extends NodeRenderer {
    @Override
    public void drawChildren() {
        TreeNode node = renderState.getCurrentNode();
        RenderState childState = renderState.copy();
        for (int i = 0; i < node.getChildCount(); i++) {
            TreeNode child = node.getChild(i);
            if (child == null || child.getElement() == null || child.getElement().isDisabled()) continue;
            NodeRenderer renderer = RendererFactory.createRenderer(child.getElement());
            if (renderer != null) {
                childState.setRotationDegrees(renderState.getRotationDegrees());
                childState.setCurrentNode(child);
                renderer.render(childState);
            }
        }
    }
}
