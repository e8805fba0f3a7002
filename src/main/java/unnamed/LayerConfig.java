package unnamed;

/**
 * Settings of the layer a RenderLayer applies around a group.
 */
public class LayerConfig {
}
