package unnamed;

/**
 * A command of the writer on the selected shapes: delete them, turn them a quarter, set how the
 * text goes around them, or crop the selected picture (its handles then crop it). Each is one undo
 * step, and is enabled only while shapes that take it are selected.
 */
public final class ShapeCommand extends BaseCommand2 {
    public static final int DELETE = 0;
    public static final int ROTATE = 1;
    public static final int WRAP_INLINE = 2;
    public static final int WRAP_SQUARE = 3;
    public static final int CROP = 4;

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
            default:
                selection.getClipEditor().beginClip(selection.getShape(0));
                break;
        }
        AppContext.requestRefresh(true);
    }

    @Override
    protected void updateState(ChangeEvent event) {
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
