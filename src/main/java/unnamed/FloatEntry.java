package unnamed;

/**
 * One float of a line's border sets: the layer drawn over or under the line.
 */
public class FloatEntry {
    public LayerRef layer;

    public FloatEntry(LayerRef layer) {
        this.layer = layer;
    }
}
