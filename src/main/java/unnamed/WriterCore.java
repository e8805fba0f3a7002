package unnamed;

/**
 * The writer's core: its editing state, where the edit position is.
 */
public final class WriterCore {
    private final EditingState editState = new EditingState();

    public EditingState getEditState() {
        return editState;
    }

    public static final class EditingState {
        /** Where editing is, or null when it is in the document's body text. */
        public EditPosition editPosition;
    }
}
