/*
 * Joins the phone grid's lifecycle as an AutoDestroy.Destroyable; it keeps no state, so creating
 * or destroying it changes nothing else.
 */
package unnamed;

import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.grid.shell.GridSurfaceView;
import cn.norvavio.moffice.spreadsheet.multiactivity.MultiSpreadSheet;

/** The phone grid's cell editing part. */
public final class CellEditController implements AutoDestroy.Destroyable {
    /**
     * None of the three arguments is stored or used.
     */
    public CellEditController(SheetPanelContext panelContext, GridSurfaceView grid, MultiSpreadSheet sheet) {
    }

    @Override
    public void onDestroy() {
    }
}
