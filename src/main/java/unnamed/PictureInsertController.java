/*
 * Three spreadsheet toolbar items for the picture group are created as fields, each labelled by
 * its own string resource, and the constructor switches all three off before any toolbar can show
 * them; onDestroy has no state to release.
 */
package unnamed;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.grid.shell.GridSurfaceView;
import cn.norvavio.moffice.spreadsheet.control.toolbar.ToolbarItem;
import cn.norvavio.moffice.spreadsheet.multiactivity.MultiSpreadSheet;

/** The picture group's items. Their work is not written yet, so they show disabled. */
public final class PictureInsertController implements AutoDestroy.Destroyable {
    public final ToolbarItem pictureInsertPanelA = new ToolbarItem(0, R.string.ss_panel_picture_insert_panel_a);
    public final ToolbarItem pictureInsertPanelB = new ToolbarItem(0, R.string.ss_panel_picture_insert_panel_b);
    public final ToolbarItem pictureInsertPanelC = new ToolbarItem(0, R.string.ss_panel_picture_insert_panel_c);

    public PictureInsertController(SheetPanelContext panelContext, MultiSpreadSheet sheet, GridSurfaceView grid) {
        pictureInsertPanelA.setEnabled(false);
        pictureInsertPanelB.setEnabled(false);
        pictureInsertPanelC.setEnabled(false);
    }

    /**
     * The constructor registers nothing and holds no resources, so destroying the controller needs
     * no cleanup.
     */
    @Override
    public void onDestroy() {
    }
}
