package unnamed;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.toolbar.ToolbarItem;
import cn.norvavio.moffice.spreadsheet.multiactivity.MultiSpreadSheet;

/** The cells group's data validation item. Their work is not written yet, so they show disabled. */
public final class DataController implements AutoDestroy.Destroyable {
    public final ToolbarItem dataControlPanel = new ToolbarItem(0, R.string.ss_panel_data_control_panel);

    public DataController(SheetPanelContext panelContext, MultiSpreadSheet sheet) {
        dataControlPanel.setEnabled(false);
    }

    @Override
    public void onDestroy() {
    }
}
