package unnamed;

/**
 * The file browser's tab in front.
 */
public final class SearchTabState {
    private static int currentTab;

    public static int getCurrentTab() {
        return currentTab;
    }

    public static void setCurrentTab(int tab) {
        currentTab = tab;
    }
}
