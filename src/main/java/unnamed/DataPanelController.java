package unnamed;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.toolbar.ToolbarItem;

/** The data group's data item. Their work is not written yet, so they show disabled. */
public final class DataPanelController implements AutoDestroy.Destroyable {
    public final ToolbarItem dataPanel = new ToolbarItem(0, R.string.ss_panel_data_panel);

    public DataPanelController(SheetPanelContext panelContext) {
        dataPanel.setEnabled(false);
    }

    @Override
    public void onDestroy() {
    }
}
