package unnamed;

/**
 * A command of the writer on its shapes: put a picture in, chosen from the device's pictures, over
 * the part of the document in view; or, on the selected shapes, delete them, turn them a quarter,
 * set how the text goes around them, or crop the selected picture (its handles then crop it). Each
 * is one undo step; the commands on shapes are enabled only while shapes that take them are
 * selected.
 */
public final class ShapeCommand extends BaseCommand2 implements InsertPicCallback {
    public static final int DELETE = 0;
    public static final int ROTATE = 1;
    public static final int WRAP_INLINE = 2;
    public static final int WRAP_SQUARE = 3;
    public static final int CROP = 4;
    public static final int INSERT_PICTURE = 5;

    private final EditorContext2 editorContext;
    private final int action;

    public ShapeCommand(EditorContext2 editorContext, int action) {
        this.editorContext = editorContext;
        this.action = action;
    }

    @Override
    protected void execute(ChangeEvent event) {
        ShapeController2 shapes = editorContext.shapeController.getController();
        SelectionManager selection = shapes.selection;
        switch (action) {
            case DELETE:
                selection.delete();
                shapes.clear();
                break;
            case ROTATE:
                selection.rotateBy(90f);
                break;
            case WRAP_INLINE:
                shapes.changeWrapType(WrapType.Inline);
                break;
            case WRAP_SQUARE:
                shapes.changeWrapType(WrapType.Square);
                break;
            case INSERT_PICTURE:
                new InsertPicDialog(editorContext.canvasView.getContext(), this).showDialog();
                break;
            default:
                selection.getClipEditor().beginClip(selection.getShape(0));
                break;
        }
        AppContext.requestRefresh(true);
    }

    @Override
    public InsertPicType getInsertType() {
        return InsertPicType.InsertPicDataID_writer;
    }

    /** Puts the chosen picture in the middle of the part of the document in view. */
    @Override
    public void onPicInserted(String path) {
        DocumentView view = editorContext.hitHost;
        editorContext.shapeController.getController().addPicture(path, false, false, new FloatRect(view.visibleRect.left,
                view.visibleRect.top, view.visibleRect.right, view.visibleRect.bottom));
        AppContext.requestRefresh(true);
    }

    @Override
    protected void updateState(ChangeEvent event) {
        if (action == INSERT_PICTURE) {
            event.setEnabled(!viewModeState().isMode(12));
            return;
        }
        SelectionManager selection = editorContext.shapeController == null ? null : editorContext.shapeController.selection;
        ShapeItem first = selection == null ? null : selection.getShape(0);
        boolean enabled = first != null && !viewModeState().isMode(12);
        if (enabled && action != DELETE) {
            enabled = !selection.isLocked();
        }
        if (enabled && (action == WRAP_INLINE || action == WRAP_SQUARE)) {
            enabled = first.canEditWrap();
        }
        if (enabled && action == CROP) {
            enabled = first.shape.getFill() != null;
        }
        event.setEnabled(enabled);
    }
}
