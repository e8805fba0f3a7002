package unnamed;

/**
 * The writer's core: its editing state, where the edit position is, and the info flow that the
 * editor hands its sideways scrolls to.
 */
public final class EditorContext {
    private final EditingState editState = new EditingState();
    private InfoFlowHost infoFlowHost;

    public EditingState getEditState() {
        return editState;
    }

    public InfoFlowHost getInfoFlowHost() {
        return infoFlowHost;
    }

    public static final class EditingState {
        /** Where editing is, or null when it is in the document's body text. */
        public EditPosition editPosition;
    }
}
