/*
 * Draws a layer node and, recursively, all its children onto the context's overlay canvas. Each
 * node first scales the overlay by its zoom on one or both axes. It then draws either its layout
 * box through a pooled NodeRenderer4 or its element through a pooled RenderContextPool with a
 * temporarily replaced fill color. Finally it translates to each child's position and recurses.
 * The overlay is saved on entry and restored on exit, so a node's scale and translations do not
 * carry over to its siblings or parent.
 */
package unnamed;

public final class NodeRenderer2 {
    RenderContext context = null;
    FloatRect clip = null;

    public NodeRenderer2(RenderContext context, FloatRect clip) {
        this.context = context;
        this.clip = clip;
    }

    public final void drawNode(LayerRef node, float scale) {
        OverlayCanvas overlay = context.overlay;
        overlay.save();
        float sx = node.getZoom();
        // Axis 0 scales both directions, 1 scales only x, and any other value scales only y.
        int axis = node.getScaleAxis();
        if (axis == 0) {
            overlay.scale(sx, sx);
        } else if (axis == 1) {
            overlay.scale(sx, 1.0f);
        } else overlay.scale(1.0f, sx);

        // Once a call sees a nonzero clip mode, the stored clip stays null for every later call on
        // this instance.
        if (context.drawState.clipMode != 0) {
            this.clip = null;
        }

        LayoutBox box;
        if ((box = node.getLayoutBox()) != null) {
            int clipMode = context.drawState.depth;
            // The final bounds are the box's own rectangle: the offset moves the origin to the
            // box's left and top, and right and bottom are then reset from the box's size.
            FloatRect bounds = new FloatRect(0.0f, 0.0f,
                    node.width(), node.height());
            bounds.offset(box.getLeft(), box.getTop());
            bounds.right = bounds.left + box.width();
            bounds.bottom = bounds.top + box.height();
            NodeRenderer4 renderer = NodeRenderer4.obtain(context);
            renderer.renderNodeInBounds(box, null, clipMode, bounds, scale);
            // The renderer goes back to its pool as soon as the box is drawn.
            renderer.recycle();
        } else {
            Element element = node.getElement();
            if (element != null) {
                int fillIndex = -1;
                int colorIndex = -1;
                Spacing spacing = null;
                // Take the indexes of the first wrap shape that has spacing
                PendingSet.RecycleIterator<RangeNode> q = node.getContainer().getDecorations().iterator();
                while (true) {
                    RangeNode item = q.next();
                    if (item == null) break;
                    // Only decorations of type 1 are cast to ShapeHost and searched.
                    if (item.getType() != 1) continue;
                    ShapeHost container = (ShapeHost) item;
                    PendingSet.RecycleIterator<WrapShape> j = container.getFloatingShapes().iterator();
                    while (true) {
                        WrapShape decor = j.next();
                        if (decor == null) break;
                        spacing = decor.spacing;
                        if (spacing != null) {
                            fillIndex = decor.themeIndex;
                            colorIndex = decor.styleIndex;
                            // Ends the inner loop; the spacing check below then ends the outer
                            // loop as well.
                            break;
                        }
                    }
                    // Each iterator is recycled after its loop, including after an early break.
                    j.recycle();
                    if (spacing != null) break;
                }
                q.recycle();

                // The element's paint color is saved here and restored after the shape is drawn
                // with the resolved color.
                int savedColor = element.getPaintHolder().getColor();
                int fillColor = RenderUtil.resolveColor(
                        context.colorScheme, context.drawState,
                        node.getContainer(), fillIndex, colorIndex, spacing,
                        spacing != null ? 0xff000000 : savedColor);
                // OR-ing with 0xff000000 forces the alpha byte to fully opaque.
                element.getPaintHolder().setColor(0xff000000 | fillColor);
                FloatRect bounds = new FloatRect(0.0f, 0.0f,
                        node.width(), node.height());
                RenderContextPool pool = RenderContextPool.obtain();
                // The shape is drawn at the node's origin in its own size, with a padding of 0.
                pool.drawShape(context, element, bounds, 0, scale);
                pool.recycle();
                element.getPaintHolder().setColor(savedColor);
            }
        }

        // Draw the children in their own coordinates
        PendingSet.RecycleIterator<LayerRef> q = node.getChildren().iterator();
        LayerRef child;
        // Each child's translation is undone after the recursive call, so the next child starts
        // again from this node's origin.
        while (!q.isDone()) {
            child = q.next();
            float left = child.getLeft();
            float top = child.getTop();
            overlay.translate(left, top);
            drawNode(child, scale);

            overlay.translate(-left, -top);
        }
        q.recycle();
        overlay.restore();
    }
}
