package unnamed;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.toolbar.ToolbarItem;
import cn.norvavio.moffice.spreadsheet.multiactivity.MultiSpreadSheet;

/** The file group's cloud roaming item. Their work is not written yet, so they show disabled. */
public final class FileTabController implements AutoDestroy.Destroyable {
    public final ToolbarItem tabPanel = new ToolbarItem(0, R.string.ss_panel_tab_panel);

    public FileTabController(MultiSpreadSheet sheet, SheetPanelContext panelContext) {
        tabPanel.setEnabled(false);
    }

    @Override
    public void onDestroy() {
    }
}
