package cn.norvavio.moffice.spreadsheet.control;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.toolbar.ToolbarItem;
import cn.norvavio.moffice.spreadsheet.multiactivity.MultiSpreadSheet;
import unnamed.SheetPanelContext;

/** The cells group's fill item. Their work is not written yet, so they show disabled. */
public final class FillCells implements AutoDestroy.Destroyable {
    public final ToolbarItem fillPanel = new ToolbarItem(0, R.string.ss_panel_fill_panel);

    public FillCells(SheetPanelContext panelContext, MultiSpreadSheet sheet) {
        fillPanel.setEnabled(false);
    }

    @Override
    public void onDestroy() {
    }
}
