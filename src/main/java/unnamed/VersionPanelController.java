package unnamed;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.toolbar.ToolbarItem;
import cn.norvavio.moffice.spreadsheet.multiactivity.MultiSpreadSheet;

/** The file group's version items of a recording build. Their work is not written yet, so they show disabled. */
public final class VersionPanelController implements AutoDestroy.Destroyable {
    public final ToolbarItem versionPanelA = new ToolbarItem(0, R.string.ss_panel_version_panel_a);
    public final ToolbarItem versionPanelB = new ToolbarItem(0, R.string.ss_panel_version_panel_b);
    public final ToolbarItem versionPanelC = new ToolbarItem(0, R.string.ss_panel_version_panel_c);

    public VersionPanelController(MultiSpreadSheet sheet, SheetPanelContext panelContext) {
        versionPanelA.setEnabled(false);
        versionPanelB.setEnabled(false);
        versionPanelC.setEnabled(false);
    }

    @Override
    public void onDestroy() {
    }
}
