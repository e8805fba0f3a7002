package unnamed;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.toolbar.ToolbarItem;
import cn.norvavio.moffice.spreadsheet.multiactivity.MultiSpreadSheet;

/** The view group's sheet tabs item. Their work is not written yet, so they show disabled. */
public final class ViewPanelController implements AutoDestroy.Destroyable {
    public final ToolbarItem viewTabPanel = new ToolbarItem(0, R.string.ss_panel_view_tab_panel);

    public ViewPanelController(MultiSpreadSheet sheet) {
        viewTabPanel.setEnabled(false);
    }

    @Override
    public void onDestroy() {
    }
}
