/*
 * Attaches a MenuDrawer to an activity and fills its menu lazily with a MenuContent:
 * BehindMenuContent on Amazon builds, DefaultMenuContent otherwise. The drawer state listener
 * inflates the menu on the first change, applies deferred refreshes, saves and restores focus,
 * forwards events to an optional MenuStateListener, and runs one pending action when the drawer
 * settles closed or open. register listens for history and cloud-storage broadcasts that call
 * update. update refreshes a visible menu at once or flags a hidden one for the next state change.
 * setContentView or initDrawer must run first, since most methods use the drawer unchecked;
 * dispose unregisters the receivers and releases everything.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.menudrawer.DraggableDrawer;
import cn.norvavio.moffice.common.beans.menudrawer.MenuDrawer;
import cn.norvavio.moffice.common.beans.menudrawer.OverlayDrawerWithFAB;
import cn.norvavio.moffice.common.multi.bean.LabelRecord;
import cn.norvavio.moffice.define.VersionManager;

public final class NavigationMenu {
    /**
     * Set by update while the menu is hidden; consumed and cleared by the next drawer state
     * change.
     */
    boolean needsRefresh = false;
    private boolean swipeEnabled = true;
    private BroadcastReceiver historyReceiver = null;
    private BroadcastReceiver cloudReceiver = null;
    public MenuContent content;
    Activity mActivity;
    String mFilePath;
    public MenuDrawer drawer;
    /**
     * Stored by openDrawerThen and run once, then cleared, when the drawer reaches state 0 or 8.
     */
    Runnable pendingAction;
    /**
     * Makes focus get saved only on the first move away from closed, so later moving states do not
     * overwrite it.
     */
    boolean focusSaved;
    View lastFocusView;
    /**
     * Stays null until the menu layout is inflated. Both the state listener and update use that
     * null check to decide whether to inflate.
     */
    ViewGroup menuContainer;
    /**
     * Checked by the posted update task, so a refresh queued before dispose does nothing
     * afterwards.
     */
    boolean disposed;
    /**
     * Makes register one-shot; receivers are created at most once.
     */
    private boolean registered = false;
    private LabelRecord.ActivityType labelRecord;
    private boolean useBehindMode;
    public MenuStateListener listener;

    public NavigationMenu(Activity activity, LabelRecord.ActivityType labelRecord) {
        this(activity, labelRecord, null);
    }

    public NavigationMenu(Activity activity, LabelRecord.ActivityType labelRecord, Runnable startAction) {
        this.mActivity = activity;
        this.labelRecord = labelRecord;
        // The same flag picks both the content class and the drawer type in initDrawer (BEHIND or
        // OVERLAY), keeping the two consistent.
        this.useBehindMode = VersionManager.getInstance().isAmazon();
        this.content = (MenuContent) (useBehindMode ? new BehindMenuContent(this.mActivity, this)
                : new DefaultMenuContent(this.mActivity, labelRecord, this, startAction));
    }

    public final void setContentView(View view) {
        boolean fullscreen = DeviceUtil2.isFullScreen(mActivity);
        this.initDrawer(view, fullscreen);
    }

    public final void initDrawer(View view, final boolean fullscreen) {
        drawer = MenuDrawer.attach(mActivity,
                this.useBehindMode ? MenuDrawer.Type.BEHIND : MenuDrawer.Type.OVERLAY,
                DrawerPosition.START, 3, fullscreen);
        // The listener below is registered before setContentView, so state changes that follow
        // attaching the content already reach it.
        drawer.setOffsetMenuEnabled(false);
        drawer.setup();
        drawer.setOnDrawerStateChangeListener(new MenuDrawer.OnDrawerStateChangeListener() {
            @Override
            public final void onDrawerStateChange(int oldState, int newState) {
                // the menu view is inflated lazily on first use
                if (menuContainer == null) {
                    View menuView = LayoutInflater.from(NavigationMenu.this.mActivity).inflate(R.layout.public_leftmenu, null);
                    menuContainer = (ViewGroup) menuView.findViewById(R.id.leftmenu_conent);
                    drawer.setMenuView(menuView);
                    // initView must come before getView, because DefaultMenuContent creates the
                    // panel that getView returns there.
                    content.initView();
                    menuContainer.removeAllViews();
                    menuContainer.addView(content.getView(), -1, -1);
                    content.setFilePath(mFilePath);
                }

                // Applies a refresh deferred by update while the menu was hidden. This runs on
                // every state callback, even when the state has not changed.
                if (needsRefresh) {
                    needsRefresh = false;
                    content.setFilePath(mFilePath);
                    content.refreshView();
                }

                if (oldState != newState) {
                    // For states 1, 2 and 4 the listener gets the current open ratio and offset,
                    // and the focused content view is remembered once.
                    switch (newState) {
                        case 1:
                        case 2:
                        case 4:
                            if (listener != null) {
                                listener.onMenuScrolled(drawer.getOpenRatio(), drawer.getOffsetPixels());
                            }

                            if (!focusSaved) {
                                focusSaved = true;
                                lastFocusView = drawer.getContentContainer().findFocus();
                            }
                            break;
                        case 0: // closed
                            if (listener != null) {
                                listener.onMenuClosed();
                            }

                            focusSaved = false;
                            // When no content view had focus, focus falls back to the content
                            // container itself.
                            if (null != lastFocusView) {
                                lastFocusView.requestFocus();
                            } else {
                                drawer.getContentContainer().requestFocus();
                            }

                            // The pending action runs after the listener and the focus restore,
                            // then is cleared so it cannot run twice.
                            if (null != pendingAction) {
                                pendingAction.run();
                                pendingAction = null;
                            }
                            break;
                        case 8: // open
                            if (listener != null) {
                                listener.onMenuOpened();
                            }

                            drawer.getMenuContainer().requestFocus();
                            if (null != pendingAction) {
                                pendingAction.run();
                                pendingAction = null;
                            }
                            break;
                    }
                }
            }

            @Override
            public final void onDrawerSlide(float position) {
                // Every slide step reaches the content as well as the optional listener.
                content.onMenuSlide();
                if (listener != null) {
                    listener.onMenuScrolled(position, drawer.getOffsetPixels());
                }

            }
        });
        drawer.setContentView(view);
    }

    public final void openDrawerThen(Runnable action, boolean smooth) {
        // Replaces any earlier action not yet run; only the latest action survives until the next
        // closed or open state.
        pendingAction = action;
        drawer.toggleMenu(true);
    }

    public final void savePreferences() {
        content.savePreferences();
    }

    public final boolean onBackPressed() {
        // The content gets first refusal. Next, a visible menu is closed. Finally, in drag mode 3,
        // an OverlayDrawerWithFAB may consume the press.
        boolean handled = content.handleBackPress();
        if (!handled) {
            if (drawer.isMenuVisible()) {
                drawer.closeMenu();
                handled = true;
            } else if (3 == drawer.getDragMode()) {
                if (drawer instanceof OverlayDrawerWithFAB) {
                    if (((OverlayDrawerWithFAB) drawer).handleBackPressed()) {
                        handled = true;
                    }
                }
            }
        }

        return handled;
    }

    public final void dispose() {
        this.disposed = true;

        // Receivers are unregistered while mActivity is still set, since both unregister calls
        // need it; failures are swallowed so disposal always continues.
        try {
            if (this.historyReceiver != null) {
                LocalBroadcast.getInstance(this.mActivity).unregisterReceiver(this.historyReceiver);
                this.historyReceiver = null;
            }
        } catch (Exception e) {
        }

        try {
            if (this.cloudReceiver != null) {
                this.mActivity.unregisterReceiver(this.cloudReceiver);
                this.cloudReceiver = null;
            }
        } catch (Exception e) {
        }

        if (this.drawer != null) {
            // Detaching the listener stops late state changes from reaching fields that are about
            // to be nulled.
            this.drawer.setOnDrawerStateChangeListener(null);
        }

        this.drawer = null;
        this.mActivity = null;
        if (this.listener != null) {
            // The listener is told about disposal before the content is disposed and both
            // references are dropped.
            this.listener.onMenuDisposed();
            this.listener = null;
        }

        if (this.content != null) {
            this.content.dispose();
            this.content = null;
        }

    }

    public final void setMenuOpen(boolean open) {
        drawer.toggleMenu(open);
    }

    public final void setSwipeEnabled(boolean enabled) {content.setSwipeEnabled(enabled);}

    public final boolean register(String filePath) {
        // A second call returns false and keeps the first file path and receivers.
        if (registered) {
            return false;
        } else {
            mFilePath = filePath;
            registered = true;
            historyReceiver = new BroadcastReceiver() {
                @Override
                public final void onReceive(Context context, Intent intent) {
                    int type = intent.getIntExtra("UPDATE_HISTORY_RECORD_ACTION_TYPE", 0);
                    // Only history updates of type 0 change the stored path, which then triggers a
                    // refresh.
                    if (type == 0) {
                        mFilePath = intent.getStringExtra("UPDATE_HISTORY_RECORD_ACTION_FILEPATH");
                        update();
                    }

                }
            };
            IntentFilter filter = new IntentFilter("UPDATE_HISTORY_RECORD_ACTION");
            // History updates come through LocalBroadcast, while cloud-storage updates below use
            // the activity's global receiver registration.
            LocalBroadcast.getInstance(mActivity).registerReceiver(historyReceiver, filter);
            cloudReceiver = new BroadcastReceiver() {
                @Override
                public final void onReceive(Context context, Intent intent) {
                    Bundle bundle = intent
                            .getBundleExtra("KEY_HOME_FRAGMENT_TAG");
                    if (bundle != null) {
                        int updateType = bundle.getInt("KEY_UPDATE_VIEW",
                                0);
                        // Only bundles whose KEY_UPDATE_VIEW is 5 trigger a refresh; a missing
                        // bundle is ignored.
                        if (updateType == 5) {
                            update();
                        }

                    }
                }
            };
            filter = new IntentFilter("ACTION_UPDATE_CLOUD_STORAGE");
            mActivity.registerReceiver(this.cloudReceiver, filter);
            return true;
        }
    }

    public boolean isMenuMode(int mode) {
        // Compares against raw drawer states such as MenuDrawer.STATE_OPEN, and throws before
        // initDrawer has set the drawer.
        return drawer.getDrawerState() == mode;
    }

    public final void setSlideIntercepter(SlideIntercepter intercepter) {
        if (drawer != null && drawer instanceof DraggableDrawer) {
            ((DraggableDrawer) drawer).setSlideIntercepter(intercepter);
        }
    }

    public final void setTouchMode(int mode) {drawer.setTouchMode(mode);}

    public final void update() {
        // Does nothing until register has succeeded, so broadcasts and direct calls before then
        // are ignored.
        if (registered) {
            BackgroundExecutor.post(new Runnable() {
                @Override
                public final void run() {
                    if (!disposed) {
                        // Inflates the menu here too when an update arrives before any drawer
                        // state change has done it.
                        if (menuContainer == null) {
                            View menuView = LayoutInflater.from(mActivity).inflate(R.layout.public_leftmenu, null);
                            menuContainer = (ViewGroup) menuView.findViewById(R.id.leftmenu_conent);
                            drawer.setMenuView(menuView);
                            content.initView();
                            menuContainer.removeAllViews();
                            menuContainer.addView(content.getView(), -1, -1);
                            content.setFilePath(mFilePath);
                        }

                        // a hidden menu is refreshed the next time the drawer state changes
                        if (drawer.isMenuVisible()) {
                            needsRefresh = false;
                            content.setFilePath(mFilePath);
                            content.refreshView();
                        } else {
                            needsRefresh = true;
                        }
                    }
                }
            }, false);
        }
    }

    public interface MenuStateListener {
        void onMenuOpened();

        void onMenuClosed();

        void onMenuScrolled(float position, int offset);

        void onContentRefresh();

        void onMenuDisposed();
    }
}
