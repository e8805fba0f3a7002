package unnamed;

/**
 * The writer's core: its editing state, where the edit position is, and the info flow that the
 * editor hands its sideways scrolls to.
 */
public final class EditorContext {
    private final EditingState editState = new EditingState();
    private InfoFlowHost infoFlowHost;
    private final InputManager inputManager = new InputManager();
    private final InputState inputState = new InputState();

    public EditingState getEditState() {
        return editState;
    }

    public InfoFlowHost getInfoFlowHost() {
        return infoFlowHost;
    }

    public void setInfoFlowHost(InfoFlowHost host) {
        infoFlowHost = host;
    }

    public InputManager getInputManager() {
        return inputManager;
    }

    public InputState getInputState() {
        return inputState;
    }

    public Document getDocument() {
        return AppContext.getDocument();
    }

    /** Typed text goes straight into the document, so there are no edits to hand on. */
    public void flush() {
    }

    /** What is being typed: composing in the input method. */
    public static final class InputState {
        private InputBridge input;

        public void setInput(InputBridge input) {
            this.input = input;
        }

        /** Drops any composing. */
        public void reset() {
            if (input != null) {
                input.resetComposing();
            }
        }
    }

    /** The soft keyboard of the writer's document. */
    public static final class InputManager {
        public void hideInput() {
            if (AppContext.getWriter() != null) {
                DeviceUtil2.hideSoftKeyboard(AppContext.getWriter().getDocumentView());
            }
        }
    }

    public static final class EditingState {
        /** Where editing is, or null when it is in the document's body text. */
        public EditPosition editPosition;
    }

    /** The view the writer edits the document in; the writer sets it. */
    public EditView viewController;

    public EditView getViewController() {
        return viewController;
    }

    public Selection2 getSelection() {
        return AppContext.getSelection();
    }

    public ShapeRecord.Recorder getRecorder() {
        return new ShapeRecord.Recorder();
    }
}
