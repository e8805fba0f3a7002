/*
 * Wraps a LeftMenuPanel for a NavigationMenu. initView must run before setFilePath, refreshView or
 * getView, since these use the panel with no null check. dispose drops both the panel and the
 * menu. The swipe, touch-intercept, slide and listener calls do nothing here.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * The left menu of a document in Amazon builds, which lie behind the document (a BEHIND drawer):
 * the same panel, with no touches taken from the document and no start action.
 */
public final class BehindMenuContent implements MenuContent, MenuCallback {
    private final Activity activity;
    private NavigationMenu navigationMenu;
    private MenuPanel panel;

    public BehindMenuContent(Activity activity, NavigationMenu navigationMenu) {
        this.activity = activity;
        this.navigationMenu = navigationMenu;
    }

    @Override
    public void initView() {
        panel = new LeftMenuPanel(activity, null, null);
        panel.setListener(this);
    }

    @Override
    public void setFilePath(String filePath) {
        panel.setFilePath(filePath);
    }

    @Override
    public void refreshView() {
        panel.refresh();
    }

    @Override
    public void setSwipeEnabled(boolean enabled) {
    }

    @Override
    public View getView() {
        return panel.getView();
    }

    @Override
    public boolean handleBackPress() {
        return panel != null && panel.handleBackPress();
    }

    @Override
    public void onMenuSlide() {
    }

    @Override
    public void dispose() {
        if (panel != null) {
            // Clearing the listener stops the panel from calling back into this object once it is
            // disposed.
            panel.setListener(null);
            panel = null;
        }
        navigationMenu = null;
    }

    @Override
    public void savePreferences() {
        if (panel != null) {
            panel.savePreferences();
        }
    }

    @Override
    public void setListener(FileListView content) {
    }

    @Override
    public void dispatchAction(int action, Runnable runnable) {
        // The action runs at once, with no drawer state to wait for; a null runnable does nothing.
        if (runnable != null) {
            runnable.run();
        }
    }

    @Override
    public void notifyDrawerChanged() {
        // Asks the menu's listener, if one is set, to refresh its content.
        if (navigationMenu.listener != null) {
            navigationMenu.listener.onContentRefresh();
        }
    }

    @Override
    public boolean isMenuOpened() {
        // The menu counts as open only while it has a drawer and is in mode 8.
        return navigationMenu.drawer != null && navigationMenu.isMenuMode(8);
    }

    @Override
    public void setTouchInterceptEnabled(boolean enabled) {
    }
}
