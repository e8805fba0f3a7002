package unnamed;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.toolbar.ToolbarItem;

/** The cells group's cell style item. Their work is not written yet, so they show disabled. */
public final class CellsStyleController implements AutoDestroy.Destroyable {
    public final ToolbarItem cellStylePanel = new ToolbarItem(0, R.string.ss_panel_cell_style_panel);

    public CellsStyleController(SheetPanelContext panelContext) {
        cellStylePanel.setEnabled(false);
    }

    @Override
    public void onDestroy() {
    }
}
