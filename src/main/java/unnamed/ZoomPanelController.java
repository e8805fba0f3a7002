package unnamed;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.toolbar.ToolbarItem;
import cn.norvavio.moffice.spreadsheet.multiactivity.MultiSpreadSheet;

/** The view group's zoom item. Their work is not written yet, so they show disabled. */
public final class ZoomPanelController implements AutoDestroy.Destroyable {
    public final ToolbarItem zoomPanel = new ToolbarItem(0, R.string.ss_panel_zoom_panel);

    public ZoomPanelController(SheetPanelContext panelContext, MultiSpreadSheet sheet) {
        zoomPanel.setEnabled(false);
    }

    @Override
    public void onDestroy() {
    }
}
