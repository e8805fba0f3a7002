package unnamed;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.toolbar.ToolbarItem;
import cn.norvavio.moffice.spreadsheet.multiactivity.MultiSpreadSheet;

/** The cells group's cell format item. Their work is not written yet, so they show disabled. */
public final class CellsFormatController implements AutoDestroy.Destroyable {
    public final ToolbarItem cellFormatPanel = new ToolbarItem(0, R.string.ss_panel_cell_format_panel);

    public CellsFormatController(SheetPanelContext panelContext, MultiSpreadSheet sheet) {
        cellFormatPanel.setEnabled(false);
    }

    @Override
    public void onDestroy() {
    }
}
