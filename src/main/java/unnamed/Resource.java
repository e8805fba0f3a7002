package unnamed;

/**
 * A resource of a document (a picture or a font) that its parts are drawn with, by name in the
 * render pass's paint state.
 */
public class Resource {
}
