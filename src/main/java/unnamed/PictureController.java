package unnamed;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.grid.shell.GridSurfaceView;
import cn.norvavio.moffice.spreadsheet.control.toolbar.ToolbarItem;
import cn.norvavio.moffice.spreadsheet.multiactivity.MultiSpreadSheet;

/** The data group's picture item. Their work is not written yet, so they show disabled. */
public final class PictureController implements AutoDestroy.Destroyable {
    public final ToolbarItem picturePanel = new ToolbarItem(0, R.string.ss_panel_picture_panel);

    public PictureController(SheetPanelContext panelContext, MultiSpreadSheet sheet, GridSurfaceView grid) {
        picturePanel.setEnabled(false);
    }

    @Override
    public void onDestroy() {
    }
}
