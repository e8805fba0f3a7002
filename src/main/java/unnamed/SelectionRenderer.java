package unnamed;

/**
 * Selects a touched shape and shows it as selected.
 */
public final class SelectionRenderer {
    final EditorContext2 editorContext;

    public SelectionRenderer(EditorContext2 editorContext) {
        this.editorContext = editorContext;
    }

    /**
     * Makes the hit shape the selection (a shape already selected stays so, with the others) and
     * returns it; null when no shape was hit.
     */
    public ShapeItem selectItem(HitResult hit) {
        if (hit == null || hit.shapeItem == null) {
            return null;
        }
        SelectionManager selection = editorContext.shapeController.selection;
        ShapeItem item = null;
        for (int i = 0; i < selection.selectedShapes.size(); i++) {
            if (selection.getShape(i).shape == hit.shapeItem.shape) {
                item = selection.getShape(i);
            }
        }
        if (item == null) {
            selection.selectedShapes.clear();
            selection.addShape(hit.shapeItem);
            item = hit.shapeItem;
            ElementType type = item.shape.isInline() ? ElementType.INLINESHAPE : ElementType.SHAPE;
            editorContext.selection.selectObject(type, selection.getPrimaryDocument(), null, item.shape.anchor, item.shape.anchor + 1, true);
        }
        if (editorContext.canvasView != null) {
            editorContext.canvasView.invalidate();
        }
        return item;
    }
}
