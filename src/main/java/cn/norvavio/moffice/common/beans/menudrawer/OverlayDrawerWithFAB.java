package cn.norvavio.moffice.common.beans.menudrawer;

import android.app.Activity;

import unnamed.DrawerPosition;

/**
 * An overlay drawer over a screen with a floating button: back closes a menu that is not closed.
 */
public class OverlayDrawerWithFAB extends DraggableDrawer {
    public OverlayDrawerWithFAB(Activity activity, DrawerPosition position, int dragMode) {
        super(activity, position, dragMode);
    }

    public boolean handleBackPressed() {
        if (getDrawerState() != STATE_CLOSED) {
            closeMenu();
            return true;
        }
        return false;
    }
}
