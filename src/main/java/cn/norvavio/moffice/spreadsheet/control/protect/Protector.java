/*
 * Holds the two protection toolbar items as public final fields, each built with its own string
 * resource and disabled at construction.
 */
package cn.norvavio.moffice.spreadsheet.control.protect;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.toolbar.ToolbarItem;
import cn.norvavio.moffice.spreadsheet.multiactivity.MultiSpreadSheet;
import unnamed.SheetPanelContext;

/** The review group's protection items. Their work is not written yet, so they show disabled. */
public final class Protector implements AutoDestroy.Destroyable {
    public final ToolbarItem protectReviewPanelA = new ToolbarItem(0, R.string.ss_panel_protect_review_panel_a);
    public final ToolbarItem protectReviewPanelB = new ToolbarItem(0, R.string.ss_panel_protect_review_panel_b);

    public Protector(SheetPanelContext panelContext, MultiSpreadSheet sheet) {
        protectReviewPanelA.setEnabled(false);
        protectReviewPanelB.setEnabled(false);
    }

    /**
     * Nothing to release: the items are plain fields and no listener is registered here.
     */
    @Override
    public void onDestroy() {
    }
}
