package unnamed;

/**
 * The state of one rendering pass of a document or slide: what the node renderers draw with.
 */
public class RenderContext {
}
