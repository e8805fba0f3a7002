package unnamed;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.toolbar.ToolbarItem;
import cn.norvavio.moffice.spreadsheet.multiactivity.MultiSpreadSheet;

/** The view group's gridlines item. Their work is not written yet, so they show disabled. */
public final class GridlinePanelController implements AutoDestroy.Destroyable {
    public final ToolbarItem gridlinePanel = new ToolbarItem(0, R.string.ss_panel_gridline_panel);

    public GridlinePanelController(SheetPanelContext panelContext, MultiSpreadSheet sheet) {
        gridlinePanel.setEnabled(false);
    }

    @Override
    public void onDestroy() {
    }
}
