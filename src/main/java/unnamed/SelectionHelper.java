package unnamed;

/** Questions about a page's selection. */
public final class SelectionHelper {
    private SelectionHelper() {
    }

    /** Whether text or a whole node is selected. */
    public static boolean isSelectionActive(SelectionState selection) {
        return selection != null && (selection.getRange() != null || selection.getSelectedNode() != null);
    }
}
