package unnamed;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.toolbar.ToolbarItem;

/** The cells group's cell selection item. Their work is not written yet, so they show disabled. */
public final class CellsSelectController implements AutoDestroy.Destroyable {
    public final ToolbarItem cellsSelectPanel = new ToolbarItem(0, R.string.ss_panel_cells_select_panel);

    public CellsSelectController(SheetPanelContext panelContext) {
        cellsSelectPanel.setEnabled(false);
    }

    @Override
    public void onDestroy() {
    }
}
