package unnamed;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.toolbar.ToolbarItem;

/** The view group's view item. Their work is not written yet, so they show disabled. */
public final class ViewController implements AutoDestroy.Destroyable {
    public final ToolbarItem viewPanel = new ToolbarItem(0, R.string.ss_panel_view_panel);

    public ViewController(SheetPanelContext panelContext) {
        viewPanel.setEnabled(false);
    }

    @Override
    public void onDestroy() {
    }
}
