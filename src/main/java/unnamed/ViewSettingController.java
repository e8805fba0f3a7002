package unnamed;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.toolbar.ToolbarItem;
import cn.norvavio.moffice.spreadsheet.multiactivity.MultiSpreadSheet;

/** The view group's settings item. Their work is not written yet, so they show disabled. */
public final class ViewSettingController implements AutoDestroy.Destroyable {
    public final ToolbarItem viewSettingPanel = new ToolbarItem(0, R.string.ss_panel_view_setting_panel);

    public ViewSettingController(SheetPanelContext panelContext, MultiSpreadSheet sheet) {
        viewSettingPanel.setEnabled(false);
    }

    @Override
    public void onDestroy() {
    }
}
