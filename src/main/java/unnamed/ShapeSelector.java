package unnamed;

/**
 * Selects the shapes that the user touches, through its selection renderer.
 */
public final class ShapeSelector {
    private final SelectionRenderer renderer;

    public ShapeSelector(EditorContext2 editorContext) {
        renderer = new SelectionRenderer(editorContext);
    }

    public SelectionRenderer getSelectionRenderer() {
        return renderer;
    }
}
