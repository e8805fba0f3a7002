package unnamed;

/**
 * Counts the showings of the file tabs (the open-documents list) of the document windows.
 */
public final class FileTabsStats {
    public static void onShown() {
        Analytics.logEvent("public_filetabs_show");
    }
}
