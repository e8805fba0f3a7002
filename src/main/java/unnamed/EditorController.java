package unnamed;

/**
 * What steers the writer's editor: its parts (the caret, the caret mode, the selection handles and
 * the selection's menu), each known by its id, the hold on undo while a selection gesture runs,
 * the selection's menu, and the state of the running touch.
 */
public final class EditorController {
    private final EditorContext2 host;
    private final ComponentRegistry components = new ComponentRegistry();
    private final UndoState undoState = new UndoState();
    private final HandleAnimator handleAnimator = new HandleAnimator();
    private final PopupHelper popupHelper = new PopupHelper();
    private final ViewFlags viewState = new ViewFlags();
    private final TouchState touchState = new TouchState();
    private final EditorTips tipHelper = new EditorTips();

    EditorController(EditorContext2 host) {
        this.host = host;
    }

    public ComponentRegistry getComponents() {
        return components;
    }

    public UndoState getUndoState() {
        return undoState;
    }

    public HandleAnimator getHandleAnimator() {
        return handleAnimator;
    }

    public PopupHelper getPopupHelper() {
        return popupHelper;
    }

    public ViewFlags getViewState() {
        return viewState;
    }

    public EditorTips getTipHelper() {
        return tipHelper;
    }

    public TouchState getTouchState() {
        return touchState;
    }

    /** A new touch begins: nothing of the last one is pending. */
    public void resetPending() {
        touchState.handleMoved = false;
    }

    /** Moves the handles to where the selection now ends, over the given time. */
    public final class HandleAnimator {
        public void animate(int millis) {
            if (host.view != null) {
                host.view.postInvalidateDelayed(millis);
            }
        }
    }

    /** The selection's menu (component 10): shown over a selection of text once a gesture ends. */
    public final class PopupHelper {
        public void refresh(boolean immediately) {
            components.setActivated(10, host.selection.hasSelection());
        }
    }

    /** How the document is shown: whether it is only read, and the reading views' flags. */
    public final class ViewFlags {
        /** The plain writer sets no view flags (its reading views are not shown). */
        public boolean hasFlag(int flag) {
            return false;
        }

        public boolean isReadOnly() {
            return !host.selection.isEditing();
        }
    }

    public static final class TouchState {
        /** A selection handle moved in the running touch. */
        public boolean handleMoved;
    }
}
