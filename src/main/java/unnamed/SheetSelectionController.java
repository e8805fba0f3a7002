package unnamed;

import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.grid.shell.GridSurfaceView;

/** The phone grid's cell selection part. */
public final class SheetSelectionController implements AutoDestroy.Destroyable {
    public SheetSelectionController(SheetPanelContext panelContext, GridSurfaceView grid) {
    }

    @Override
    public void onDestroy() {
    }
}
