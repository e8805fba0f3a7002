package unnamed;

/**
 * The paint state a RenderContext2 hands to the shape renderers.
 */
public class Resources2 {
}
