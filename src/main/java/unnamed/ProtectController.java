package unnamed;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.toolbar.ToolbarItem;
import cn.norvavio.moffice.spreadsheet.multiactivity.MultiSpreadSheet;

/** The view group's protection item. Their work is not written yet, so they show disabled. */
public final class ProtectController implements AutoDestroy.Destroyable {
    public final ToolbarItem protectPanel = new ToolbarItem(0, R.string.ss_panel_protect_panel);

    public ProtectController(SheetPanelContext panelContext, MultiSpreadSheet sheet) {
        protectPanel.setEnabled(false);
    }

    @Override
    public void onDestroy() {
    }
}
