package unnamed;

/**
 * What a document's elements are drawn with outside a layer of their own: the render state whose
 * canvas holder the document's view binds to the canvas it draws on.
 */
public class DocumentContent {
    private final RenderState context = new RenderState();

    public final RenderState getContext() {
        return context;
    }
}
