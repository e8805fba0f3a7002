package cn.norvavio.moffice.common.beans.menudrawer;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import unnamed.DrawerPosition;
import unnamed.SlideIntercepter;

/**
 * A drawer whose menu lies over the content while open and is hidden while closed; in drag mode 3
 * it is opened and closed by dragging. A slide intercepter may keep touches from the drawer.
 */
public class DraggableDrawer extends MenuDrawer {
    private SlideIntercepter slideIntercepter;
    private final int touchSlop;
    private float downX;
    private boolean dragStart;
    private boolean dragging;

    public DraggableDrawer(Activity activity, DrawerPosition position, int dragMode) {
        super(activity, position, dragMode);
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        addView(contentContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(menuContainer, new LayoutParams(menuSize, LayoutParams.MATCH_PARENT, menuGravity()));
        onStateApplied();
    }

    public void setSlideIntercepter(SlideIntercepter intercepter) {
        slideIntercepter = intercepter;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (slideIntercepter != null && slideIntercepter.isSlideIntercepted(event)) {
            return false;
        }
        return trackDrag(event) || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return trackDrag(event) || dragStart || super.onTouchEvent(event);
    }

    /**
     * In drag mode 3 a drag from the window's edge opens the menu and a drag back closes it; true
     * while the touch is such a drag, which the drawer then takes from its children.
     */
    private boolean trackDrag(MotionEvent event) {
        if (getDragMode() != 3) {
            return false;
        }
        int side = position == DrawerPosition.END ? -1 : 1;
        float dx = side * (event.getX() - downX);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                float fromEdge = side < 0 ? getWidth() - downX : downX;
                dragStart = isMenuVisible() || fromEdge <= 24 * getResources().getDisplayMetrics().density;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                dragging |= dragStart && (isMenuVisible() ? -dx : dx) > touchSlop;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean dragged = dragging;
                if (dragged && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    toggleMenu(true);
                }
                dragStart = dragging = false;
                return dragged;
        }
        return dragging;
    }

    @Override
    protected void onStateApplied() {
        menuContainer.setVisibility(isMenuVisible() ? VISIBLE : GONE);
    }
}
