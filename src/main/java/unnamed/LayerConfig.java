package unnamed;

/**
 * Settings of the layer a RenderLayer applies around a group.
 */
public class LayerConfig {
    /** What a picture handler draws for the layer: 0 a resource picture, 1 nothing, 2 a loaded fill picture, 3 a cached picture. */
    public int getType() {
        return 1;
    }
}
