package unnamed;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.toolbar.ToolbarItem;
import cn.norvavio.moffice.spreadsheet.multiactivity.MultiSpreadSheet;

/** The cells group's cells item. Their work is not written yet, so they show disabled. */
public final class CellsController implements AutoDestroy.Destroyable {
    public final ToolbarItem cellsPanel = new ToolbarItem(0, R.string.ss_panel_cells_panel);

    public CellsController(SheetPanelContext panelContext, MultiSpreadSheet sheet) {
        cellsPanel.setEnabled(false);
    }

    @Override
    public void onDestroy() {
    }
}
