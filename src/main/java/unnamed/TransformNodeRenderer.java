/*
 * Draws a node with its element's flips and rotation applied about the centre of the current
 * bounds, then its zoom. One canvas save covers all of these and is restored after endScale. Flips
 * and rotation are skipped when the element is the current holder's element. The transformed flag
 * is set by any flip, rotation or non-zero state rotation, and drawNode then draws without the
 * state's clip bounds.
 */
package unnamed;

public final class TransformNodeRenderer extends NodeRenderer3 {
    public TransformNodeRenderer(ItemRenderer parent, RenderContext config) {
        super(parent, config);
    }

    @Override
    public final void applyTransform() {
        this.node = ((NodeWrapper) this.renderState.getCurrentNode()).node;

        OverlayCanvas canvas = this.renderer.config.canvas;
        canvas.save();

        // Without an element only the save and the zoom are applied.
        Element element = this.node.getElement();
        if (element != null) {
            FloatRect rect = this.renderState.getCurrentBounds();

            boolean activeLayer = this.renderer.config.currentHolder != null &&
                    this.renderer.config.currentHolder.element != null &&
                    this.renderer.config.currentHolder.element.equals(element);

            int rotation = 0;
            if (!activeLayer) {
                // The rotation is truncated to whole degrees: 45.9 becomes 45, and anything under
                // 1 is skipped.
                rotation = (int) this.node.getTransform().getRotation();
                if (element.isFlippedHorizontally()) {
                    canvas.scale(-1.0f, 1.0f, rect.centerX(), rect.centerY());
                    transformed = true;
                }
                if (element.isFlippedVertically()) {
                    canvas.scale(1.0f, -1.0f, rect.centerX(), rect.centerY());
                    transformed = true;
                }
            }

            if (rotation != 0) {
                canvas.rotate(rotation, rect.centerX(), rect.centerY());
                transformed = true;
            }

            // A non-zero rotation in the state marks the draw as transformed even though nothing
            // is rotated here.
            if (renderState.getRotationDegrees() != 0.0f) {
                transformed = true;
            }
        }

        this.renderer.beginScale(this.node);
    }

    @Override
    public final void restoreTransform() {
        this.renderer.endScale(this.node);
        this.renderer.config.canvas.restore();
    }
}
