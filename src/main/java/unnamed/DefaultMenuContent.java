/*
 * Supplies the default side-menu content for a NavigationMenu. initView builds a LeftMenuPanel and
 * registers this object as its callback; refresh, back, touch, preference and file-path calls are
 * then forwarded to that panel. Drawer actions and content-refresh notices go back through the
 * owning NavigationMenu. initView must run before refreshView, getView or setFilePath, because
 * those use the panel without a null check. dispose drops the panel, activity and menu references.
 */
package unnamed;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import cn.norvavio.moffice.common.beans.menudrawer.MenuDrawer;
import cn.norvavio.moffice.common.multi.bean.LabelRecord;

public final class DefaultMenuContent implements View.OnTouchListener, MenuContent,
        MenuCallback {
    private MenuPanel panel;
    private Activity mActivity;
    private NavigationMenu navigationMenu;
    private LabelRecord.ActivityType labelRecord;
    private Runnable startAction;

    public DefaultMenuContent(Activity activity, LabelRecord.ActivityType labelRecord,
                              NavigationMenu navigationMenu, Runnable startAction) {
        this.mActivity = activity;
        this.labelRecord = labelRecord;
        this.navigationMenu = navigationMenu;
        this.startAction = startAction;
    }

    @Override
    public final void dispatchAction(int action, Runnable runnable) {
        // Action 2 with the drawer open, action 1 with it closed, and action 0 in any state all
        // hand the runnable to openDrawerThen. That method stores it as the pending action, which
        // runs when the drawer next settles closed or open. Any other case runs the runnable at
        // once, or does nothing if it is null. For example, action 2 while the drawer is closed
        // falls through to the last branch and runs immediately.
        if (action == 2 && this.navigationMenu.isMenuMode(MenuDrawer.STATE_OPEN)) {
            this.navigationMenu.openDrawerThen(runnable, true);
        } else if (action == 1 && this.navigationMenu.isMenuMode(MenuDrawer.STATE_CLOSED)) {
            this.navigationMenu.openDrawerThen(runnable, true);
        } else if (action == 0) {
            this.navigationMenu.openDrawerThen(runnable, true);
        } else if (runnable != null) {
            runnable.run();
        }
    }

    @Override
    public final void setListener(FileListView fileListView) {
    }

    @Override
    public final void notifyDrawerChanged() {
        if (this.navigationMenu.listener != null) {
            this.navigationMenu.listener.onContentRefresh();
        }

    }

    @Override
    public final void initView() {
        LeftMenuPanel leftMenuPanel = new LeftMenuPanel(this.mActivity, this.labelRecord, this.startAction);
        this.panel = (MenuPanel) leftMenuPanel;
        // The panel reports back through the MenuCallback methods of this object until dispose
        // clears the link.
        this.panel.setListener(this);
    }

    @Override
    public final void refreshView() {
        panel.refresh();
    }

    @Override
    public final boolean handleBackPress() {
        // Returns false before initView has created the panel, so the drawer's own back handling
        // takes over.
        return panel != null && panel.handleBackPress();
    }

    @Override
    public final void onMenuSlide() {
    }

    @Override
    public final boolean isMenuOpened() {
        return navigationMenu.drawer != null
                && MenuDrawer.STATE_OPEN == navigationMenu.drawer.getDrawerState();
    }

    @Override
    public final void dispose() {
        this.mActivity = null;
        if (this.panel != null) {
            // Unhook the callback before dropping the panel so the panel keeps no reference to
            // this disposed object.
            this.panel.setListener((MenuCallback) null);
            this.panel = null;
        }

        this.navigationMenu = null;
    }

    @Override
    public final void setSwipeEnabled(boolean enabled) {
    }

    @Override
    public final void setTouchInterceptEnabled(boolean enabled) {
        MenuDrawer drawer = this.navigationMenu.drawer;
        if (drawer != null) {
            // Passing null removes the interceptor, so onTouch stops receiving content touches.
            drawer.setContentTouchIntercetper(!enabled ? null : this);
        }
    }

    @Override
    public final View getView() {
        return panel.getView();
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Touches are consumed only when a panel exists and claims them.
        return panel != null && panel.handleTouch(view);
    }

    @Override
    public final void savePreferences() {
        if (panel != null) {
            panel.savePreferences();
        }
    }

    @Override
    public final void setFilePath(String filePath) {
        panel.setFilePath(filePath);
    }
}
