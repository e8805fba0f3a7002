package unnamed;

/**
 * The state of one rendering pass of a document or slide: what the node renderers draw with.
 */
public class RenderContext {
    /** The canvas the page is drawn on, and the one drawn over it (marks, connectors). */
    public OverlayCanvas canvas;
    public OverlayCanvas overlay;
    /** The pass's state: selection, markers, colours; the renderers call it their settings. */
    public DrawState drawState = new DrawState();
    public LayoutState layout;
    public PaintHolder paintHolder;
    public float opacity = 1.0f;
    public float zoom = 1.0f;
    public boolean textPending;
    public boolean cachedLayer;
    public boolean floatDrawing;
    public boolean clipped;
}
