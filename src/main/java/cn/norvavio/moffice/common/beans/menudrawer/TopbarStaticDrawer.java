package cn.norvavio.moffice.common.beans.menudrawer;

import android.app.Activity;
import android.widget.LinearLayout;

import unnamed.DrawerPosition;

/**
 * A drawer for wide screens: a top bar across the screen, under it the menu, always open,
 * beside the content.
 */
public class TopbarStaticDrawer extends MenuDrawer {
    private final LinearLayout topbar;
    private final LinearLayout body;

    public TopbarStaticDrawer(Activity activity, DrawerPosition position) {
        super(activity, position, 0);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        topbar = new LinearLayout(activity);
        topbar.setOrientation(LinearLayout.HORIZONTAL);
        column.addView(topbar, new LinearLayout.LayoutParams(-1, -2));
        body = new LinearLayout(activity);
        body.setOrientation(LinearLayout.HORIZONTAL);
        if (position == DrawerPosition.END) {
            body.addView(contentContainer, new LinearLayout.LayoutParams(0, -1, 1f));
            body.addView(menuContainer, new LinearLayout.LayoutParams(menuSize, -1));
        } else {
            body.addView(menuContainer, new LinearLayout.LayoutParams(menuSize, -1));
            body.addView(contentContainer, new LinearLayout.LayoutParams(0, -1, 1f));
        }
        column.addView(body, new LinearLayout.LayoutParams(-1, 0, 1f));
        addView(column, new LayoutParams(-1, -1));
        drawerState = STATE_OPEN;
    }

    /** The bar above menu and content, where the home puts its buttons. */
    public LinearLayout getTopbar() {
        return topbar;
    }

    /** The menu stays open. */
    @Override
    protected void setState(int state) {
    }

    @Override
    protected void onStateApplied() {
    }
}
