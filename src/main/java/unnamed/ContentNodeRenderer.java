/*
 * Applies the inherited transform, then the wrapped layer node's zoom; restore removes the zoom
 * first and the inherited transform last, so canvas saves nest in reverse order.
 */
package unnamed;

public final class ContentNodeRenderer extends NodeRenderer3 {
    public ContentNodeRenderer(ItemRenderer parent, RenderContext config) {
        super(parent, config);
    }

    @Override
    public final void applyTransform() {
        super.applyTransform();
        node = ((NodeWrapper) this.renderState.getCurrentNode()).node;
        renderer.beginScale(node);
    }

    @Override
    public final void restoreTransform() {
        renderer.endScale(node);
        super.restoreTransform();
    }
}
