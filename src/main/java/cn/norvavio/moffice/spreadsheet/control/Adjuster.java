/*
 * Four cells-group toolbar items, each built with a first argument of 0 and its own string
 * resource, then disabled in the constructor. A panel that adds them therefore shows them greyed
 * out.
 */
package cn.norvavio.moffice.spreadsheet.control;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.toolbar.ToolbarItem;
import cn.norvavio.moffice.spreadsheet.multiactivity.MultiSpreadSheet;
import unnamed.SheetPanelContext;

/** The cells group's row and column size items. Their work is not written yet, so they show disabled. */
public final class Adjuster implements AutoDestroy.Destroyable {
    /**
     * The items are public and final, so every panel that reads them gets these same instances.
     */
    public final ToolbarItem adjustRowPanel = new ToolbarItem(0, R.string.ss_panel_adjust_row_panel);
    public final ToolbarItem adjustColPanel = new ToolbarItem(0, R.string.ss_panel_adjust_col_panel);
    public final ToolbarItem adjustSizePanel = new ToolbarItem(0, R.string.ss_panel_adjust_size_panel);
    public final ToolbarItem adjustPanel = new ToolbarItem(0, R.string.ss_panel_adjust_panel);

    /**
     * Each of the four items is disabled here, before any panel can show it.
     */
    public Adjuster(MultiSpreadSheet sheet, SheetPanelContext panelContext) {
        adjustRowPanel.setEnabled(false);
        adjustColPanel.setEnabled(false);
        adjustSizePanel.setEnabled(false);
        adjustPanel.setEnabled(false);
    }

    @Override
    public void onDestroy() {
    }
}
