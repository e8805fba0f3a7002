/*
 * Takes the spreadsheet, the panel context and the grid when built but keeps none of them, and its
 * destroy hook does nothing.
 */
package unnamed;

import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.grid.shell.GridSurfaceView;
import cn.norvavio.moffice.spreadsheet.multiactivity.MultiSpreadSheet;

/** The phone grid's formula bar part. */
public final class FormulaController implements AutoDestroy.Destroyable {
    public FormulaController(MultiSpreadSheet sheet, SheetPanelContext panelContext, GridSurfaceView grid) {
    }

    @Override
    public void onDestroy() {
    }
}
