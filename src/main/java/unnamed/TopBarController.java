/*
 * Plugs into the spreadsheet's auto-destroy chain as a Destroyable; the constructor keeps none of
 * its arguments and onDestroy has no work to do.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.grid.shell.GridSurfaceView;
import cn.norvavio.moffice.spreadsheet.multiactivity.MultiSpreadSheet;

/** The phone window's top bar over the grid. */
public final class TopBarController implements AutoDestroy.Destroyable {
    public TopBarController(MultiSpreadSheet sheet, GridSurfaceView grid, View view) {
    }

    @Override
    public void onDestroy() {
    }
}
