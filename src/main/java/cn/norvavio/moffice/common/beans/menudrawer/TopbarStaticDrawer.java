/*
 * Builds a vertical column: the top bar across the full width, then a body row that fills the rest
 * of the height. In the body, the menu keeps menuSize width on the start or end side, and the
 * content takes the remaining width by weight. The state is set to open directly, and setState and
 * onStateApplied do nothing, so toggleMenu and closeMenu leave the menu open and never call the
 * listener.
 */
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
        // Drag mode 0; this drawer is never dragged.
        super(activity, position, 0);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        topbar = new LinearLayout(activity);
        topbar.setOrientation(LinearLayout.HORIZONTAL);
        column.addView(topbar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        body = new LinearLayout(activity);
        body.setOrientation(LinearLayout.HORIZONTAL);
        // The order of the addView calls puts the menu on the side of the position: after the
        // content for END, before it otherwise.
        if (position == DrawerPosition.END) {
            body.addView(contentContainer, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
            body.addView(menuContainer, new LinearLayout.LayoutParams(menuSize, LinearLayout.LayoutParams.MATCH_PARENT));
        } else {
            body.addView(menuContainer, new LinearLayout.LayoutParams(menuSize, LinearLayout.LayoutParams.MATCH_PARENT));
            body.addView(contentContainer, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        // Height 0 with weight 1 makes the body fill whatever height the top bar leaves.
        column.addView(body, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Set on the field because the setState override ignores every change.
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

    /**
     * The layout never changes with state, so there is nothing to apply.
     */
    @Override
    protected void onStateApplied() {
    }
}
