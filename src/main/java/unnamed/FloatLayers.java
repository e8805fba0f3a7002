package unnamed;

/**
 * The layers floating at one side of a line.
 */
public class FloatLayers {
    final PendingSet<LayerRef> layers = new PendingSet<LayerRef>();

    public final void add(LayerRef layer) {
        layers.add(layer);
    }

    /** The layer of that index, or null. */
    public final LayerRef findFloatingChildByIndex(int index) {
        for (LayerRef layer : layers.items) {
            if (layer.getIndex() == index) {
                return layer;
            }
        }
        return null;
    }
}
