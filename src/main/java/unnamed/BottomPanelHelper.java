/*
 * Holds one bottom panel for the whole process in a static singleton: init stores it, getPanel
 * returns it, and dismiss sets it GONE, doing nothing before init or after init(null).
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.spreadsheet.phone.bottompanel.BottomPanelLayout;

/** The phone spreadsheet window's bottom panel, which any part may close. */
public final class BottomPanelHelper {
    private static final BottomPanelHelper INSTANCE = new BottomPanelHelper();
    private BottomPanelLayout panel;

    public static void init(BottomPanelLayout panel) {
        INSTANCE.panel = panel;
    }

    public static BottomPanelLayout getPanel() {
        return INSTANCE.panel;
    }

    public static BottomPanelHelper getInstance() {
        return INSTANCE;
    }

    public void dismiss() {
        if (panel != null) {
            panel.setVisibility(View.GONE);
        }
    }
}
