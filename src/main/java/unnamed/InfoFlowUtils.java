/*
 * Static helpers that decide whether info flow can be used. The lock flag lives in user settings
 * and is saved each time it is set. Availability needs the document unlocked and info flow enabled
 * for the current context.
 */
package unnamed;

/**
 * Provides utility methods related to InfoFlow.
 * 
 */
public final class InfoFlowUtils {

    public static boolean isDocumentLocked() {
        return AppConfig.getInstance().getUserSettings().isLocked();
    }

    public static void setDocumentLocked(boolean locked) {
        AppConfig app = AppConfig.getInstance();
        app.getUserSettings().setLocked(locked);
        // Each change is saved at once, not batched.
        app.store.save();
    }

    public static final boolean isInfoFlowAvailable() {
        return !isDocumentLocked() && isInfoFlowEnabled();
    }

    public static final boolean isInfoFlowEnabled() {
        WriterDocument doc = AppContext.getDocument();
        ViewModeState mode = AppContext.getViewModeState();
        Selection2 sel = AppContext.getSelection();
        // Missing context, a read-only document or any of the listed modes disables info flow.
        if (doc == null || mode == null || sel == null
                || doc.isReadOnly()
                || mode.isAnyMode(2, 14, 13, 16, 3)) {
            return false;
        }

        // In mode 12 it is also disabled when the edit position's data type is 1.
        if (mode.isMode(12)) {
            EditPosition editPos = AppContext.getWriter().core.getEditState().editPosition;
            if (editPos != null && editPos.getDataType() == 1) {
                return false;
            }
        }

        // Finally, the selection must not be in a header or footer, a text frame or a comment.
        return !sel.isInHeaderFooter()
                && !sel.isInTextFrame()
                && !sel.isInComment();
    }
}
