package unnamed;

/**
 * Closes what the writer shows over its document: its banner.
 */
public final class DialogTracker {
    public static void dismissAll() {
        TextEditor editor = AppContext.getTextEditor();
        if (editor != null) {
            editor.getBannerBar().dismissBanner();
        }
    }
}
