package unnamed;

/**
 * The layers of a line's objects, found by the element drawn on them.
 */
public class LayerIndex {
    final PendingSet<LayerRef> layers = new PendingSet<LayerRef>();

    public final void add(LayerRef layer) {
        layers.add(layer);
    }

    /** The layer of the element, or null. */
    public final LayerRef find(Element element) {
        for (LayerRef layer : layers.items) {
            if (layer.getElement() == element) {
                return layer;
            }
        }
        return null;
    }

    /** The layer at the index, or null. */
    public final LayerRef getChild(int index) {
        return index >= 0 && index < layers.size() ? layers.items.get(index) : null;
    }
}
