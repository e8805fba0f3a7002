/*
 * Base of three drawers that attach picks by type: TOOLBAR_STATIC gives TopbarStaticDrawer,
 * OVERLAY gives OverlayDrawerWithFAB, and BEHIND gives DraggableDrawer. It owns the menu and
 * content containers, and each subclass places them in its own layout. Every state change goes
 * through setState. setState records the new state, lets the subclass show it in the views through
 * onStateApplied, and then reports the open ratio and the old and new state to the listener. The
 * offset in pixels marks where the menu ends, and onInterceptTouchEvent uses it to tell content
 * touches from menu touches.
 */
package cn.norvavio.moffice.common.beans.menudrawer;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import unnamed.DrawerPosition;

/**
 * A side menu beside or over an activity's content. The menu is closed (state 0) or open
 * (state 8); opening and closing tell the state listener at once.
 */
public abstract class MenuDrawer extends FrameLayout {
    public enum Type {
        /** The menu stays beside the content under a top bar, always open. */
        TOOLBAR_STATIC,
        /** The menu lies under the content. */
        BEHIND,
        /** The menu slides over the content. */
        OVERLAY
    }

    /**
     * Only these two states are set, so the open ratio is always 0 or 1 and never in between.
     */
    public static final int STATE_CLOSED = 0;
    public static final int STATE_OPEN = 8;

    public interface OnDrawerStateChangeListener {
        void onDrawerStateChange(int oldState, int newState);

        void onDrawerSlide(float position);
    }

    protected final Activity activity;
    protected final FrameLayout menuContainer;
    protected final FrameLayout contentContainer;
    protected final DrawerPosition position;
    protected int drawerState = STATE_CLOSED;
    protected int menuSize;
    private final int dragMode;
    private int touchMode;
    private boolean offsetMenuEnabled = true;
    private boolean dropShadowEnabled;
    private OnDrawerStateChangeListener stateListener;
    private View.OnTouchListener contentTouchInterceptor;

    protected MenuDrawer(Activity activity, DrawerPosition position, int dragMode) {
        super(activity);
        this.activity = activity;
        this.position = position;
        this.dragMode = dragMode;
        this.menuContainer = new FrameLayout(activity);
        this.contentContainer = new FrameLayout(activity);
        // 240 dp in pixels, for example 480 px at density 2; subclasses read this value when they
        // add the menu container.
        this.menuSize = (int) (240 * activity.getResources().getDisplayMetrics().density);
    }

    /** A drawer of the type, set as the activity's content, its content kept clear of the status bar. */
    public static MenuDrawer create(Activity activity, Type type, DrawerPosition position, int dragMode, int topOffset) {
        // Passing false keeps the drawer fitting system windows; the top padding then moves the
        // content down by topOffset pixels.
        MenuDrawer drawer = attach(activity, type, position, dragMode, false);
        drawer.setPadding(0, topOffset, 0, 0);
        drawer.setup();
        return drawer;
    }

    public static MenuDrawer attach(Activity activity, Type type, DrawerPosition position, int dragMode, boolean fullscreen) {
        MenuDrawer drawer;
        if (type == Type.TOOLBAR_STATIC) {
            drawer = new TopbarStaticDrawer(activity, position);
        } else if (type == Type.OVERLAY) {
            drawer = new OverlayDrawerWithFAB(activity, position, dragMode);
        } else {
            drawer = new DraggableDrawer(activity, position, dragMode);
        }
        // A fullscreen drawer does not fit system windows, so its content may lie under the system
        // bars.
        drawer.setFitsSystemWindows(!fullscreen);
        return drawer;
    }

    /** Makes the drawer the activity's content. */
    public void setup() {
        // Only a drawer without a parent becomes the content, so a second call, or a call after
        // the drawer was added elsewhere, changes nothing.
        if (getParent() == null) {
            activity.setContentView(this);
        }
    }

    public void setMenuView(int layoutId) {
        // The menu container is passed only to build layout params; the view is attached by the
        // overload below, which first drops any earlier menu.
        setMenuView(LayoutInflater.from(activity).inflate(layoutId, menuContainer, false));
    }

    public void setMenuView(View view) {
        menuContainer.removeAllViews();
        menuContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setContentView(int layoutId) {
        setContentView(LayoutInflater.from(activity).inflate(layoutId, contentContainer, false));
    }

    public void setContentView(View view) {
        contentContainer.removeAllViews();
        contentContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ViewGroup getMenuContainer() {
        return menuContainer;
    }

    public ViewGroup getContentContainer() {
        return contentContainer;
    }

    public void setMenuSize(int size) {
        menuSize = size;
        // Params are null until a subclass adds the container; then only menuSize changes, and it
        // is used when the container is added.
        ViewGroup.LayoutParams params = menuContainer.getLayoutParams();
        if (params != null) {
            params.width = size;
            menuContainer.setLayoutParams(params);
        }
    }

    public void setDropShadowEnabled(boolean enabled) {
        dropShadowEnabled = enabled;
    }

    public void setDropShadowSize(int size) {
        // Call setDropShadowEnabled first, because the flag is read only here. The size is taken
        // as dp: 4 at density 2 gives an elevation of 8 px, and a disabled shadow gives 0.
        menuContainer.setElevation(dropShadowEnabled ? size * getResources().getDisplayMetrics().density : 0);
    }

    /** The indicator is drawn without animation, so the setting changes nothing. */
    public void setAllowIndicatorAnimation(boolean allow) {
    }

    /** Whether the menu moves with the content while it opens. */
    public void setOffsetMenuEnabled(boolean enabled) {
        offsetMenuEnabled = enabled;
    }

    public void setOnDrawerStateChangeListener(OnDrawerStateChangeListener listener) {
        stateListener = listener;
    }

    public void setTouchMode(int mode) {
        touchMode = mode;
    }

    public int getTouchMode() {
        return touchMode;
    }

    public int getDragMode() {
        return dragMode;
    }

    public int getDrawerState() {
        return drawerState;
    }

    public boolean isMenuVisible() {
        return drawerState == STATE_OPEN;
    }

    public float getOpenRatio() {
        return isMenuVisible() ? 1f : 0f;
    }

    public int getOffsetPixels() {
        // With the menu open, 480 px wide and offset on, this gives 480; when closed or with
        // offset off it gives 0.
        return isMenuVisible() && offsetMenuEnabled ? menuSize : 0;
    }

    /** Opens a closed menu and closes an open one; it is not animated. */
    public void toggleMenu(boolean animate) {
        // The animate flag is ignored.
        setState(isMenuVisible() ? STATE_CLOSED : STATE_OPEN);
    }

    public void closeMenu() {
        setState(STATE_CLOSED);
    }

    protected void setState(int state) {
        // States are not compared, so setting the current state again still runs onStateApplied
        // and notifies the listener.
        int old = drawerState;
        drawerState = state;
        // The views show the new state before the listener hears of it.
        onStateApplied();
        if (stateListener != null) {
            stateListener.onDrawerSlide(getOpenRatio());
            stateListener.onDrawerStateChange(old, state);
        }
    }

    /** Shows the state in the views. */
    protected abstract void onStateApplied();

    public void setContentTouchIntercetper(View.OnTouchListener interceptor) {
        contentTouchInterceptor = interceptor;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only touches on the content side reach the interceptor, checked against this drawer's x.
        // For a START menu 480 px wide, x=500 goes to the interceptor and x=300 does not. For an
        // END menu on a 1080 px view, the content side is x below 600. A closed menu makes the
        // whole width content.
        if (contentTouchInterceptor != null
                && (position == DrawerPosition.END
                        ? event.getX() < getWidth() - getOffsetPixels()
                        : event.getX() >= getOffsetPixels())
                && contentTouchInterceptor.onTouch(contentContainer, event)) {
            // True makes the drawer take the gesture away from its children.
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    protected int menuGravity() {
        // Keeps the menu at the top of its side; DraggableDrawer uses this gravity for the menu
        // container.
        return (position == DrawerPosition.END ? Gravity.END : Gravity.START) | Gravity.TOP;
    }
}
