package unnamed;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.toolbar.ToolbarItem;
import cn.norvavio.moffice.spreadsheet.multiactivity.MultiSpreadSheet;

/** The file group's share item. Their work is not written yet, so they show disabled. */
public final class ShareTabController implements AutoDestroy.Destroyable {
    public final ToolbarItem sharePanel = new ToolbarItem(0, R.string.ss_panel_share_panel);

    public ShareTabController(MultiSpreadSheet sheet, SheetPanelContext panelContext) {
        sharePanel.setEnabled(false);
    }

    @Override
    public void onDestroy() {
    }
}
