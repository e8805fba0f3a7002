package unnamed;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.toolbar.ToolbarItem;

/** The view group's frozen panes item. Their work is not written yet, so they show disabled. */
public final class FreezePanelController implements AutoDestroy.Destroyable {
    public final ToolbarItem freezePanel = new ToolbarItem(0, R.string.ss_panel_freeze_panel);

    public FreezePanelController(SheetPanelContext panelContext) {
        freezePanel.setEnabled(false);
    }

    @Override
    public void onDestroy() {
    }
}
