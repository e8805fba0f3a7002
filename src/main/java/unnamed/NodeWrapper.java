/*
 * Adapts either a layer node or a bare element to TreeNode. Bounds come from the given rectangle
 * or from the node's edges, and the clip and view bounds add the node's side offsets of kind 2 and
 * kind 0. Only node-backed wrappers have children, wrapped once on first request and cached.
 */
package unnamed;

public final class NodeWrapper extends TreeNode {
    FloatRect bounds;
    LayerRef node;
    Element element;
    NodeWrapper[] childCache;

    public NodeWrapper(Element element, FloatRect bounds) {
        this.element = element;
        this.bounds = bounds;
    }

    public NodeWrapper(LayerRef node, FloatRect bounds) {
        this.node = node;
        this.bounds = bounds;
    }

    @Override
    public final FloatRect getBounds() {
        // Each call returns a new rectangle, so callers can change it freely. A wrapper built
        // without bounds reads the node's edges, so an element-backed wrapper needs bounds.
        return bounds != null ? new FloatRect(bounds) :
                new FloatRect(node.getLeft(), node.getTop(), node.getRight(), node.getBottom());
    }

    @Override
    public final Element getElement() {
        return node != null ? node.getElement() : element;
    }

    @Override
    public final FloatRect getClipBounds() {
        // The offset is applied to a pooled rect and copied back, leaving the rectangle from
        // getBounds as the result.
        FloatRect bounds = this.getBounds();

        if (node != null) {
            PoolRect rect = PoolRect.obtain();
            rect.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
            LayoutUtils.applySideOffset(this.node, 2, rect);
            bounds.set(rect.left, rect.top, rect.right, rect.bottom);
            rect.recycle();
        }

        return bounds;
    }

    @Override
    public final FloatRect getViewBounds() {
        FloatRect bounds = this.getBounds();

        if (node != null) {
            PoolRect rect = PoolRect.obtain();
            rect.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
            LayoutUtils.applySideOffset(this.node, 0, rect);
            bounds.set(rect.left, rect.top, rect.right, rect.bottom);
            rect.recycle();
        }

        return bounds;
    }

    @Override
    public final int getChildCount() {
        int count = 0;

        if (this.node != null) {
            // The cache is built once, so later changes to the node's children are not seen; with
            // no children it stays null and is rebuilt on the next call.
            if (childCache == null) {
                int size = node.getChildren().size();

                if (size > 0) {
                    PendingSet.RecycleIterator<LayerRef> iterator;
                    childCache = new NodeWrapper[size];

                    int index = 0;
                    iterator = node.getChildren().iterator();

                    LayerRef ref;
                    NodeWrapper wrapper;
                    // The array is sized from size() but filled until the iterator returns null.
                    while (true) {
                        ref = iterator.next();
                        if (ref == null) {
                            break;
                        }

                        if (ref != null) {
                            wrapper = new NodeWrapper(ref, null);
                            childCache[index] = wrapper;
                            ++index;
                        }
                    }

                    iterator.recycle();
                }
            }

            if (childCache != null) {
                count = childCache.length;
            }
        }

        return count;
    }

    @Override
    public final TreeNode getChild(int index) {
        NodeWrapper child = null;

        if (this.node != null) {
            int count = this.getChildCount();

            // An index at or above the count gives null.
            if (childCache != null && count > 0 && index < count) {
                child = childCache[index];
            }
        }

        return child;
    }
}
