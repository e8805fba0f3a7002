package cn.norvavio.moffice.common.beans.menudrawer;

import android.app.Activity;
import android.view.MotionEvent;

import unnamed.DrawerPosition;
import unnamed.SlideIntercepter;

/**
 * A drawer whose menu lies over the content while open and is hidden while closed. A slide
 * intercepter may keep touches from the drawer.
 */
public class DraggableDrawer extends MenuDrawer {
    private SlideIntercepter slideIntercepter;

    public DraggableDrawer(Activity activity, DrawerPosition position, int dragMode) {
        super(activity, position, dragMode);
        addView(contentContainer, new LayoutParams(-1, -1));
        addView(menuContainer, new LayoutParams(menuSize, -1, menuGravity()));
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
        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onStateApplied() {
        menuContainer.setVisibility(isMenuVisible() ? VISIBLE : GONE);
    }
}
