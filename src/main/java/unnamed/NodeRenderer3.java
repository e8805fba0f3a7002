/*
 * Base for renderers that draw a layer node and its descendants. A subclass's applyTransform must
 * set node from the state's current wrapper before drawChildren runs; drawChildren may fill a
 * placeholder and then recurses through drawNode. Canvas, text colour and draw state come from the
 * parent ItemRenderer's config, while opacity comes from this renderer's own config.
 */
package unnamed;

public class NodeRenderer3 extends NodeRenderer {
    LayerRef node;
    ItemRenderer renderer;
    RenderContext config;

    public NodeRenderer3(ItemRenderer parent, RenderContext config) {
        super();
        this.renderer = parent;
        this.config = config;
    }

    @Override
    public final void drawChildren() {
        // Nothing is drawn while no node has been set.
        if (this.node == null) {
            return;
        }

        // With no paint on the paint holder, a fixed-colour rectangle the size of the node's
        // insets is filled before the content.
        if (this.renderState.getPaintHolder().getPaint() == null) {
            PoolRect rect = PoolRect.obtain();
            rect.set(0.0f, 0.0f, LayoutUtils.getInsetSize(this.node, 0, 3),
                    LayoutUtils.getInsetSize(this.node, 0, 4));

            DrawTarget drawTarget = this.renderer.config.canvas.getDrawTarget();
            drawTarget.fillRectColor(rect, 0xaaaaaaaa);

            rect.recycle();
        }

        this.drawNode(this.node, this.config.opacity);
    }

    /**
     * Draws the node's layout, if it has one, inside its layout box, then recurses into every
     * child with the same opacity.
     */
    void drawNode(LayerRef node, float opacity) {
        LayoutBox layout = node.getLayoutBox();
        if (layout != null) {
            int textColor = this.renderer.config.drawState.textColor;

            Element element = node.getElement();
            FillPaint fill = element != null ? element.getFillPaint() : null;
            if (fill != null) {
                // A fill paint replaces the default text colour, with alpha taken as one minus its
                // transparency: 0.25 gives 0.75.
                float alpha = 1.0f - fill.getTransparency();
                textColor = ColorUtil.applyAlpha(fill.getColor(), alpha);
            }

            OverlayCanvas canvas = this.renderer.config.canvas;

            FloatRect bounds = this.renderState.getCurrentBounds();
            // The current bounds are shifted by the layout offset and then sized to the layout
            // box.
            bounds.offset(layout.getLeft(), layout.getTop());
            bounds.right = bounds.left + layout.width();
            bounds.bottom = bounds.top + layout.height();

            // Kind 7 nodes are drawn without the save and clip.
            boolean clipToBounds = node.getKind() != 7;

            if (clipToBounds) {
                canvas.save();
                canvas.clipRect(bounds, true);
            }

            NodeRenderer4 renderer = NodeRenderer4.obtain(this.renderer.config);

            // Once a transform has been applied, the state's clip bounds are not passed to the
            // layout renderer.
            if (transformed) {
                renderer.renderNodeInBounds(layout, null, textColor, bounds, opacity);
            } else {
                renderer.renderNodeInBounds(layout, this.renderState.getClipBounds(), textColor, bounds, opacity);
            }

            renderer.recycle();

            if (clipToBounds) {
                canvas.restore();
            }
        }

        // The pooled iterator is recycled after every child has been drawn.
        PendingSet.RecycleIterator<LayerRef> iterator = node.getChildren().iterator();

        while (!iterator.isDone()) {
            drawNode(iterator.next(), opacity);
        }

        iterator.recycle();
    }
}
