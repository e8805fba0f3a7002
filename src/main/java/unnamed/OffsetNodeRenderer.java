/*
 * Draws a node tree in offset form: applyTransform only records the node and applies its zoom,
 * without the inherited transform. drawNode moves the canvas to each descendant's left and top,
 * and because the base drawNode recurses through this override, these translations nest.
 */
package unnamed;

public final class OffsetNodeRenderer extends NodeRenderer3 {
    public OffsetNodeRenderer(ItemRenderer parent, RenderContext config) {
        super(parent, config);
    }

    @Override
    final void drawNode(LayerRef node, float opacity) {
        float x = 0.0f, y = 0.0f;

        OverlayCanvas canvas = renderer.config.canvas;

        // The root node is drawn where it is; only descendants are shifted.
        if (this.node != node) {
            x = node.getLeft();
            y = node.getTop();
        }

        boolean shifted = x != 0.0f || y != 0.0f;

        if (shifted) {
            canvas.translate(x, y);
        }

        super.drawNode(node, opacity);

        if (shifted) {
            // Translating back restores the canvas for the next sibling.
            canvas.translate(-x, -y);
        }
    }

    @Override
    public final void applyTransform() {
        node = ((NodeWrapper) this.renderState.getCurrentNode()).node;
        renderer.beginScale(node);
    }

    @Override
    public final void restoreTransform() {
        renderer.endScale(node);
    }
}
