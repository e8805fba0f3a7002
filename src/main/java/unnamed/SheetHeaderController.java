package unnamed;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.toolbar.ToolbarItem;
import cn.norvavio.moffice.spreadsheet.multiactivity.MultiSpreadSheet;

/** The file group's header and footer item. Their work is not written yet, so they show disabled. */
public final class SheetHeaderController implements AutoDestroy.Destroyable {
    public final ToolbarItem headerPanel = new ToolbarItem(0, R.string.ss_panel_header_panel);

    public SheetHeaderController(MultiSpreadSheet sheet, SheetPanelContext panelContext, SheetStateHelper state) {
        headerPanel.setEnabled(false);
    }

    @Override
    public void onDestroy() {
    }
}
